/*
 * Lets the user pay an order with Alipay or WeChat, then routes to the next screen once a
 * payment-result broadcast arrives. A tapped row sets payType, and order_pay asks the server for
 * payment data and hands it to the matching payment helper. The intent extras read in intview (id,
 * order_id, shop_ids, flag) are shared by the request, the analytics events and the navigation
 * that follows. The receiver is registered from onCreate through intview and unregistered in
 * onDestroy. On a result, the type extra and flag decide between Ipd_payActivity and a server
 * lookup through getHsGrouped.
 */
package com.garlaren.hesheng.UserModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_mygroupurchaseActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.PayUtils;
import com.garlaren.hesheng.Utils.WeChatUtils;
import com.garlaren.hesheng.bean.getHsGroupedbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Ipd_OrderpayActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;

    RelativeLayout alipayRl;
    RelativeLayout wchatRl;

    /**
     * Holds "alipay" or "wechat", set by the tapped row just before order_pay reads it for both
     * the request and the choice of payment helper.
     */
    String payType = "";
    /**
     * Order id from the launching intent, used for analytics, navigation extras and the
     * grouped-status query; the payment request itself sends itemId instead.
     */
    String order_id;
    private IWXAPI mApi;
    String itemId;
    /**
     * shop_ids and flag are passed to the Alipay helper and on to Ipd_payActivity; flag "2" sends
     * a successful result straight to Ipd_payActivity instead of the grouped-status lookup.
     */
    private String shop_ids="";
    private String flag="";
    /**
     * Broadcast action this screen listens for; the sender must use exactly this string or
     * onReceive never runs.
     */
    private final String ACTION_NAME = "发送广播";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_orderpay);
        back = (FrameLayout)findViewById(R.id.back);
        tvName = (TextView)findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        comnt = (FrameLayout)findViewById(R.id.comnt);
        alipayRl = (RelativeLayout)findViewById(R.id.alipay_rl);
        wchatRl = (RelativeLayout)findViewById(R.id.wchat_rl);
        // Both rows pass itemId, so inside order_pay the parameter named order_id holds itemId,
        // not the order_id field.
        alipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "alipay";
                order_pay(itemId);
            }
        });
        wchatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = "wechat";
                order_pay(itemId);
            }
        });
        intview();

    }

    private void intview() {
        // Registering here pairs with the unregister in onDestroy; the launching intent must carry
        // extras, or getExtras() returns null and the reads below throw.
        registerBoradcastReceiver();
        tvName.setText("支付方式");
        itemId = getIntent().getExtras().getString("id");
        order_id =getIntent().getExtras().getString("order_id");
        shop_ids =getIntent().getExtras().getString("shop_ids");
        flag= getIntent().getExtras().getString("flag");
    }

    /**
     * 支付
     */
    private void order_pay(final String order_id) {
        Map<String, String> map = new HashMap<>();
        map.put("payType", payType);
        // "id" is the parameter, which is itemId from both click handlers, not the order_id field.
        map.put("id", order_id);
        new RxHttp<BaseResult<String>>().send(ApiManager.getService().order_pay(map),
                new Response<BaseResult<String>>(Ipd_OrderpayActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        super.onNext(stringBaseResult);
                        // success is compared as the string "true"; any other value shows the
                        // server's msg in a toast and starts no payment.
                        if (stringBaseResult.success.equals("true")){
                            Map<String, String> m = new HashMap<>();
                            m.put("点击支付按钮进入支付界面", Ipd_OrderpayActivity.this.order_id);
                            MobclickAgent.onEvent(Ipd_OrderpayActivity.this,"shoppay",m);
                            if (payType.equals("alipay")) {
                                System.out.println("flag" + flag);
                                // Passes the server's data string, the order_id field, shop_ids,
                                // flag and the parameter holding itemId to the Alipay helper.
                                new PayUtils().payV2(Ipd_OrderpayActivity.this,stringBaseResult.data,Ipd_OrderpayActivity.this.order_id,shop_ids,flag,order_id);
                            }else {
                                // A WeChat API handle is created and registered before genPayReq
                                // turns the returned data into a payment request.
                                mApi = WXAPIFactory.createWXAPI(Ipd_OrderpayActivity.this, null);
                                mApi.registerApp("YOUR_WECHAT_APP_ID");
                                new WeChatUtils().genPayReq(Ipd_OrderpayActivity.this,stringBaseResult.data.toString());
                            }
                        }else{
                            Toast.makeText(Ipd_OrderpayActivity.this,""+stringBaseResult.msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * After a type "1" broadcast with a flag other than "2", asks the server for the order's
     * grouped status. Status "10", "21" or "22" opens the group purchase screen with type "1", and
     * any other status opens the detail screen with type "0". Both paths pass order_id and close
     * this screen, and a response whose success is not "true" leaves the screen as it is.
     */
    public void getHsGrouped(){
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        new RxHttp<BaseResult<getHsGroupedbean>>().send(ApiManager.getService().getHsGrouped(map), new Response<BaseResult<getHsGroupedbean>>(Ipd_OrderpayActivity.this,true,"") {
            @Override
            public void onNext(BaseResult<getHsGroupedbean> getHsGroupedbeanBaseResult) {
                super.onNext(getHsGroupedbeanBaseResult);
                if (getHsGroupedbeanBaseResult.success.equals("true")){
                    final getHsGroupedbean dt = getHsGroupedbeanBaseResult.data;
                    if (dt.getOrder_status().equals("10")||dt.getOrder_status().equals("21")||dt.getOrder_status().equals("22")) {
                        Intent intent = new Intent(Ipd_OrderpayActivity.this, Ipd_mygroupurchaseActivity.class);
                        intent.putExtra("type","1");
                        intent.putExtra("order_id",Ipd_OrderpayActivity.this.order_id);

                        Ipd_OrderpayActivity.this.startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(Ipd_OrderpayActivity.this, Ipd_MyyichentuanDetailActivity.class);
                        intent.putExtra("type","0");
                        intent.putExtra("order_id",Ipd_OrderpayActivity.this.order_id);
                        Ipd_OrderpayActivity.this.startActivity(intent);
                        finish();
                    }

                }

            }
        });
    }
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);                //此处的ACTION_NAME必须与接收广播处的"量"保持一致
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * Routes on the broadcast's type extra, which must be present. Type "1" with flag "2" opens
     * Ipd_payActivity with type "1", type "1" with any other flag runs getHsGrouped, and any other
     * type opens Ipd_payActivity with type "0". flag must be non-null for the equals call.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getString("type").equals("1")){
                Map<String,String> m = new HashMap<>();
                // Only the type "1" path logs the shopdealdone event, keyed by the order_id field.
                m.put("支付成功",order_id);
                MobclickAgent.onEvent(context,"shopdealdone",m);
                if (flag.equals("2")){
                    Intent intent2 = new Intent(context, Ipd_payActivity.class);
                    intent2.putExtra("order_id", order_id);
                    intent2.putExtra("shop_ids", shop_ids);
                    intent2.putExtra("type","1");
                    intent2.putExtra("flag",flag);
                    intent2.putExtra("id",itemId);
                    startActivity(intent2);
                    finish();
                }else{
                    getHsGrouped();
                }
            }else {
                Intent intent2 = new Intent(context, Ipd_payActivity.class);
                intent2.putExtra("order_id", order_id);
                intent2.putExtra("shop_ids", shop_ids);
                intent2.putExtra("type","0");
                intent2.putExtra("flag",flag);
                intent2.putExtra("id",itemId);
                startActivity(intent2);
                finish();

            }
        }

    };
    /**
     * 注销函数
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made from intview, so the receiver does not outlive
        // the activity.
        unregisterReceiver(mBroadcastReceiver);

    }



}
