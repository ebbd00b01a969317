/*
 * Shows the courier companies fetched from the server in a list and returns the tapped company's
 * name and id to the caller. The list is requested once from onCreate. The adapter and the
 * item-click handler are set only when the server reports success. A tap sets result code 1 with
 * "name" and "ec_id" extras and closes the screen, which Ipd_TxlogisticsActivity reads in its
 * onActivityResult.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Adater.Ipd_XzlogisticsAdater;
import com.garlaren.hesheng.bean.loadcompanybean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ipd_XzlogisticsActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;

    ListView lvLogistics;
    Ipd_XzlogisticsAdater ipd_xzlogisticsAdater;
    /**
     * Starts empty and is replaced by the server's list, so the click handler indexes the same
     * list the adapter displays.
     */
    private List<loadcompanybean> companies= new ArrayList<loadcompanybean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_xzlogistics);
        back = (FrameLayout)findViewById(R.id.back);
        tvName = (TextView)findViewById(R.id.tv_name);
        lvLogistics = (ListView)findViewById(R.id.lv_logistics);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intview();

    }

    private void intview() {
        tvName.setText("选择物流公司");
        load_express_company();
    }

    /**
     * 物流列表
     */
    private void load_express_company() {
        // The request carries no parameters, so every load asks for the full company list.
        HashMap<String, String> map = new HashMap<>();
        new RxHttp<Base2Result<loadcompanybean>>()
                .send(ApiManager.getService().load_express_company(map),
                        new Response<Base2Result<loadcompanybean>>(Ipd_XzlogisticsActivity.this,false,"") {
                    @Override
                    public void onNext(Base2Result<loadcompanybean> loadcompanyBaseResult) {
                        super.onNext(loadcompanyBaseResult);
                        if (loadcompanyBaseResult.success.equals("true")) {
                            // Reassigning the field before building the adapter keeps a tapped
                            // position and companies.get(position) pointing at the same entry.
                            companies = loadcompanyBaseResult.data;
                            ipd_xzlogisticsAdater=new Ipd_XzlogisticsAdater(Ipd_XzlogisticsActivity.this, companies);
                            lvLogistics.setAdapter(ipd_xzlogisticsAdater);
                            // Attached only after a successful load; when success is not "true"
                            // the list stays empty and only the server's msg toast appears.
                            lvLogistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.putExtra("name",companies.get(position).getCompany_name());
                                    intent.putExtra("ec_id",companies.get(position).getId());
                                    // Result code 1 is the value the caller's switch handles; any
                                    // other code would be ignored there.
                                    setResult(1,intent);
                                    finish();
                                }
                            });

                        } else {
                            Toast.makeText(Ipd_XzlogisticsActivity.this, "" + loadcompanyBaseResult.msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
