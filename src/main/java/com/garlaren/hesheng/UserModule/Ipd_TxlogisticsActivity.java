/*
 * Collects the courier company and tracking number for an after-sale return and submits them to
 * the server. The company is chosen on Ipd_XzlogisticsActivity, launched for a result, and comes
 * back through onActivityResult as a display name plus ec_id. commit sends the item id, ec_id and
 * tracking number only when both text fields are non-empty, and closes the screen once the server
 * reports success.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.Map;

public class Ipd_TxlogisticsActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;

    TextView commit;
    TextView xzWuliudanhao;
    TextView xzWuliu;
    TextView chakanWuliu;
    TextView detialFlag;

    /**
     * itemId comes from the intent's "id" extra; ec_id stays null until a company is picked.
     */
    private String itemId;
    private String ec_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_txlogistics);
        back = (FrameLayout)findViewById(R.id.back);
        tvName = (TextView)findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        commit = (TextView)findViewById(R.id.commit);
        xzWuliudanhao = (TextView)findViewById(R.id.xz_wuliudanhao);
        xzWuliu = (TextView)findViewById(R.id.xz_wuliu);
        xzWuliu = (TextView)findViewById(R.id.xz_wuliu);
        chakanWuliu = (TextView)findViewById(R.id.chakan_wuliu);
        detialFlag = (TextView)findViewById(R.id.detial_flag);
        xzWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Ipd_TxlogisticsActivity.this,Ipd_XzlogisticsActivity.class);
                // onActivityResult switches on the result code the picker sets, so this request
                // code 1 is not what it checks.
                startActivityForResult(intent,1);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the company name and the tracking number must be non-empty; otherwise a
                // toast asks the user to fill in the details.
                if (!xzWuliu.getText().toString().equals("") &&!xzWuliudanhao.getText().toString().equals("")){
                    saleService_return_ship();
                }else {
                    Toast.makeText(Ipd_TxlogisticsActivity.this,"请填写相关信息",Toast.LENGTH_SHORT).show();
                }
            }
        });

        intview();
    }

    private void intview() {
        tvName.setText("填写物流信息");
        itemId = getIntent().getExtras().getString("id");

    }
    private void saleService_return_ship() {
        Map<String, String> map = new HashMap<>();
        map.put("id", itemId);
        // ec_id is whatever the picker last returned, and the company name shown on screen is not
        // sent.
        map.put("ec_id", ec_id);
        map.put("return_shipCode", xzWuliudanhao.getText().toString());
        new RxHttp<BaseResult>().send(ApiManager.getService().saleService_return_ship(map),
                new Response<BaseResult>(Ipd_TxlogisticsActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult stringBaseResult) {
                        super.onNext(stringBaseResult);
                        // On success a toast is shown and the screen closes; otherwise the
                        // server's msg is shown and the input is kept for another try.
                        if (stringBaseResult.success.equals("true")){
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_TxlogisticsActivity.this,"提交成功",1);
                            finish();
                        }else{
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_TxlogisticsActivity.this,""+stringBaseResult.msg,0);

                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns result code 1 with name and ec_id; a back press gives RESULT_CANCELED
        // (0) and leaves the earlier choice unchanged.
        switch (resultCode) {
            case 1:
                if (data!=null){
                    String name = data.getExtras().getString("name");
                    ec_id= data.getExtras().getString("ec_id");
                    xzWuliu.setText(name);
                }
                break;
        }
    }

}
