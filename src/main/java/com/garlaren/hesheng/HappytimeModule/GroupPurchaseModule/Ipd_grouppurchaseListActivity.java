/*
 * Shows the group-buy list: on creation it wires a back button and a cart button, sets the title,
 * then requests the list from the server with an empty parameter map. On a successful response the
 * data replaces the list, fills a new adapter on the ListView and installs a click handler that
 * opens the detail screen for the tapped item; otherwise the server message is toasted. The cart
 * button opens the shopping cart when a user token is present and starts login otherwise.
 */
package com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Adater.Ipd_grouppurchaseListAdater;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.bean.hsGroupbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//拼团
public class Ipd_grouppurchaseListActivity extends IPD_BaseActivity {

    FrameLayout back;
    FrameLayout comnt;
    TextView tvName;
    ListView groundLv;
    Ipd_grouppurchaseListAdater ipd_grouppurchaseListAdater;
    /**
     * Starts empty and is replaced wholesale by the response data, so the item click handler
     * indexes the same list the adapter was built from.
     */
    private List<hsGroupbean> hsGroupbeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_grouppurchase);
        back = (FrameLayout)findViewById(R.id.back);
        comnt = (FrameLayout)findViewById(R.id.comnt);
        tvName = (TextView)findViewById(R.id.tv_name);
        groundLv = (ListView)findViewById(R.id.ground_lv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as logged out; the null test must come first
                // because equals is then called on the token.
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    Ipd_ShoppingCartActivity.startFromHome(Ipd_grouppurchaseListActivity.this);
                } else {
                    Navigator.startLogin(Ipd_grouppurchaseListActivity.this,0);
                }
            }
        });
        intview();
    }

    private void intview() {
        tvName.setText("团购");

        hsGroup();
    }

    /**
     * 数据
     */
    private void hsGroup() {
        HashMap<String, String> sendMap = new HashMap<>();

        new RxHttp<Base2Result<hsGroupbean>>().send(ApiManager.getService().hsGroup(sendMap), new Response<Base2Result<hsGroupbean>>(this,false,"") {
            public void onNext(Base2Result<hsGroupbean> result) {
                super.onNext(result);
                // success arrives as a string, so only the exact text "true" counts; any other
                // value, including "false", takes the toast path.
                if (result.success.equals("true")) {
                    hsGroupbeanList = result.data;
                    // A new adapter and click listener are installed on every successful load
                    // instead of updating existing ones.
                    ipd_grouppurchaseListAdater = new Ipd_grouppurchaseListAdater(Ipd_grouppurchaseListActivity.this,hsGroupbeanList);
                    groundLv.setAdapter(ipd_grouppurchaseListAdater);
                    groundLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(Ipd_grouppurchaseListActivity.this,Ipd_happytimeDetailActivity.class);
                            // This screen passes type "1" to the detail screen, while the
                            // my-group-buy screen passes "0" for the same target.
                            intent.putExtra("type","1");
                            intent.putExtra("goods_id",hsGroupbeanList.get(position).getGoods_id());
                            startActivity(intent);
                        }
                    });
                }else{
                    // Prefixing an empty string turns a null message into the text "null" instead
                    // of failing.
                    Toast.makeText(Ipd_grouppurchaseListActivity.this,""+result.msg,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
