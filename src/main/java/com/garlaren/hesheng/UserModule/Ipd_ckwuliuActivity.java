/*
 * Shows the waybill or shipping records for one order. The order id comes from the launching
 * intent. onCreate binds the views and sets up back navigation, then calls intview, which stores
 * the id and starts query_ship. query_ship sends the id through RxHttp to the query_ship service.
 * On success it builds a fresh adapter over the returned list and sets it on lvWuliu; otherwise it
 * toasts the server message.
 */
package com.garlaren.hesheng.UserModule;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Adater.Ipd_ckwuliuAdater;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.bean.queryshipbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_ckwuliuActivity extends IPD_BaseActivity {

    private String id="";
    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    ListView lvWuliu;
    /**
     * Replaced wholesale by the response data rather than appended to.
     */
    private List<queryshipbean> queryshiplist =new ArrayList<>();
    Ipd_ckwuliuAdater ipd_ckwuliuAdater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_ckwuliu);
        back = (FrameLayout)this.findViewById(R.id.back);
        tvName= (TextView)this.findViewById(R.id.tv_name);
        comnt = (FrameLayout)this.findViewById(R.id.comnt);
        lvWuliu = (ListView)this.findViewById(R.id.lv_wuliu);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ipd_ckwuliuActivity.this.finish();
            }
        });
        // Runs after the views are bound, because intview sets tvName and the request callback
        // later uses lvWuliu.
        intview();
    }
    private void intview() {
        tvName.setText("选择运单号");
        // getExtras() is used without a null check, so the launching intent must supply extras
        // containing "id".
        id =  getIntent().getExtras().getString("id");
        query_ship();
    }
    //查看运单号
    private void query_ship() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        new RxHttp<Base2Result<queryshipbean>>()
                .send(ApiManager.getService().query_ship(params),
                        new Response<Base2Result<queryshipbean>>(Ipd_ckwuliuActivity.this, false, "") {
                            @Override
                            public void onNext(Base2Result<queryshipbean> response) {
                                super.onNext(response);
                                // success is compared as the string "true", so it must be non-null
                                // in the response.
                                if (response.success.equals("true")) {
                                    queryshiplist = response.data;
                                    // A new adapter is built on every successful response instead
                                    // of updating an existing one.
                                    ipd_ckwuliuAdater = new Ipd_ckwuliuAdater(Ipd_ckwuliuActivity.this, queryshiplist);
                                    lvWuliu.setAdapter(ipd_ckwuliuAdater);
                                } else {
                                    // Appending "" means a null msg shows as the text "null"
                                    // instead of causing an exception.
                                    Toast.makeText(Ipd_ckwuliuActivity.this, response.msg + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }
}
