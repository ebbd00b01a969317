/*
 * Lets the user pick a transport option for the gc_ids and area_id passed in the intent extras. It
 * loads the options from load_transport and lists them. Tapping a row returns result code 101 with
 * that row's key as "name" and value as "price", then closes. Leaving through the back button sets
 * no result.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_shopwuliuAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.shopwuliubean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_shopwuliuActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    ListView wuliulv;
    Ipd_shopwuliuAdater ipd_shopwuliuAdater;
    /**
     * Both keys are sent as-is in the load_transport request. They start empty and are replaced
     * from the intent extras in intview().
     */
    private String gc_ids = "";
    private String area_id = "";
    private List<shopwuliubean> lvshop = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_shopwuliu);

        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        wuliulv = (ListView) findViewById(R.id.wuliulv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        intview();
    }

    private void intview() {
        tvName.setText("选择物流");
        // The launching intent must carry extras with "area_id" and "gc_ids", because both are
        // read before the request is sent.
        area_id = getIntent().getExtras().getString("area_id");
        gc_ids = getIntent().getExtras().getString("gc_ids");
        Getaddlist();
    }

    private void Getaddlist() {
        Map<String, String> map = new HashMap<>();
        map.put("gc_ids", gc_ids);
        map.put("area_id", area_id);

        RxHttp<Base2Result<shopwuliubean>> rxHttp = new RxHttp<>();
        rxHttp.send(ApiManager.getService().load_transport(map),
                new Response<Base2Result<shopwuliubean>>(Ipd_shopwuliuActivity.this, false, "") {
                    @Override
                    public void onNext(Base2Result<shopwuliubean> data) {
                        super.onNext(data);
                        if (data.success.equals("true")) {
                            // lvshop is replaced by the reply's list, and the click handler reads
                            // it by position, so each row maps to the same option the adapter
                            // shows.
                            lvshop = data.data;
                            ipd_shopwuliuAdater = new Ipd_shopwuliuAdater(Ipd_shopwuliuActivity.this, lvshop);
                            wuliulv.setAdapter(ipd_shopwuliuAdater);
                            wuliulv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("name",lvshop.get(position).getKey());
                                    intent.putExtra("price",lvshop.get(position).getValue());
                                    // The caller reads the choice from result code 101, with
                                    // "name" and "price" in the returned intent.
                                    setResult(101, intent);
                                    finish();

                                }
                            });
                        } else {
                            // On failure the list stays empty apart from the server message, and
                            // the screen stays open.
                            Toast.makeText(Ipd_shopwuliuActivity.this, "" + data.msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

}
