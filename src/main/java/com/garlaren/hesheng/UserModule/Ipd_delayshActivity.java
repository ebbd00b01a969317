/*
 * Lets the user extend an order's receipt period by picking one of three day options in a grid and
 * submitting it. The order id comes from the launching intent. Tapping a grid cell passes the
 * position to the adapter and stores that option's label in days. The commit button is rejected
 * with a toast until days is set. After that it calls order_delay_cofirm, which sends the id and
 * the numeric part of the label, then closes the screen only when the server reports success.
 */
package com.garlaren.hesheng.UserModule;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Adater.Ipd_delashAdater;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.Map;

public class Ipd_delayshActivity extends IPD_BaseActivity {

    /**
     * Each label is a number followed by a single unit character; order_delay_cofirm strips that
     * last character to get the number it sends.
     */
    private String[] dayItems = {"2天", "4天", "6天"};
    /**
     * Stays empty until a grid cell is tapped, so the empty string serves as the "nothing chosen"
     * marker checked by the commit button.
     */
    private String days="";
    private String id="";
    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    Ipd_Gridview delayGv;
    TextView commit;
    Ipd_delashAdater ipd_delashAdater;
    TextView detialFlag;
    TextView chakanWuliu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_delay);
        back = (FrameLayout)this.findViewById(R.id.back);
        tvName= (TextView)this.findViewById(R.id.tv_name);
        comnt = (FrameLayout)this.findViewById(R.id.comnt);
        detialFlag = (TextView)this.findViewById(R.id.detial_flag);
        chakanWuliu = (TextView)this.findViewById(R.id.chakan_wuliu);
        delayGv = (Ipd_Gridview) this.findViewById(R.id.delay_gv);
        commit = (TextView)this.findViewById(R.id.commit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ipd_delayshActivity.this.finish();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the request, so order_delay_cofirm never sees an empty days value and its
                // substring call always has a character to remove.
                if (!days.equals("")){
                    order_delay_cofirm();
                }else {
                    Toast.makeText(Ipd_delayshActivity.this,"请选择天数",Toast.LENGTH_SHORT).show();
                }

            }
        });
        intview();
    }
    private void intview() {
        tvName.setText("延长收货");
        // getExtras() is dereferenced directly, so the launching intent must carry an "id" extra.
        id =  getIntent().getExtras().getString("id");
        ipd_delashAdater = new Ipd_delashAdater(this,dayItems);
        delayGv.setAdapter(ipd_delashAdater);
        delayGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ipd_delashAdater.temp(position);
                // Keeps the full label, for example the second cell stores "4天"; a later tap
                // simply overwrites it.
                days=dayItems[position];
            }
        });
    }

    //延长收货
    private void order_delay_cofirm() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Cuts off the unit character, so "6天" is sent as "6"; this is safe only because the
        // commit check ensures days is not empty.
        params.put("days",days.substring(0,days.length()-1));
        new RxHttp<BaseResult>()
                .send(ApiManager.getService().order_delay_cofirm(params),
                        new Response<BaseResult>(Ipd_delayshActivity.this, false, "") {
                            @Override
                            public void onNext(BaseResult response) {
                                super.onNext(response);
                                // success is compared with the string "true", so a null value
                                // would throw here.
                                if (response.success.equals("true")) {
                                    Ipd_ToastShow.createToastConfig().ToastShow(Ipd_delayshActivity.this,"延长成功",1);
                                    // The screen closes only on success; on failure it stays open
                                    // so the user can choose again and resubmit.
                                    Ipd_delayshActivity.this.finish();
                                }else{
                                    Ipd_ToastShow.createToastConfig().ToastShow(Ipd_delayshActivity.this,"延长失败",0);
                                }
                            }
                        });
    }
}
