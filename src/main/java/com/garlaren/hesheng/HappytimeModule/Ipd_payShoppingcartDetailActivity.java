/*
 * Runs checkout for the selected shopping-cart items. It loads the cart summary for gc_ids and
 * shows the items, the first address, the first shipping option and the points on offer. Address,
 * shipping and coupon are changed through child screens whose results return in onActivityResult.
 * The displayed total is rebuilt each time from the shared text fields price, value, Deduction and
 * dis_price. Pressing pay sends a refresh broadcast, creates the order with goods_cart3, then
 * fetches payment data with order_pay for the chosen payment helper. The outcome arrives as a
 * broadcast to mBroadcastReceiver, which opens the next screen and finishes this one.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_mygroupurchaseActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_My_discountActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyadderListActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyyichentuanDetailActivity;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.Utils.PayUtils;
import com.garlaren.hesheng.Utils.WeChatUtils;
import com.garlaren.hesheng.bean.Cartdetailbean;
import com.garlaren.hesheng.bean.addressitembean;
import com.garlaren.hesheng.bean.disountitembean;
import com.garlaren.hesheng.bean.getHsGroupedbean;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.bean.goodscart3bean;
import com.garlaren.hesheng.bean.shopwuliubean;
import com.garlaren.hesheng.bean.transportWaybean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields hold both view references and checkout state; the string amounts are parsed with
 * Double.parseDouble whenever the total is rebuilt, so they must hold numeric text at that moment.
 */
public class Ipd_payShoppingcartDetailActivity extends IPD_BaseActivity {

    FrameLayout back;
    TextView tvName;
    ImageView cartImg;
    TextView nameadd;
    TextView orderName;
    TextView nameNumber;
    private EditText liuy;
    ImageView cartZuo;
    RelativeLayout detailAdder;
    TextView nameadd1;
    ImageView cartZuo1;
    LinearLayout lvAdderXinzeng;
    Ipd_Mylistview cartList;
    TextView cartYouhuijuan;
    TextView cartYouhuijuanTv;
    CheckBox cbAgree;
    CheckBox cbAgreeAlipay;
    CheckBox cbAgreeWcpay;
    TextView cartCount;
    TextView txtSelectedCount;
    TextView cartYunfei;
    TextView buton;
    FrameLayout comnt;
    LinearLayout lvAdderLl;
    RelativeLayout xuanzYouhui;
    TextView cartWuliuTv;
    RelativeLayout xuanzWuliu;
    TextView cartWuliunameTv;
    ImageView imWuliu;
    TextView cartDisnameTv;
    ImageView disImg;
    RelativeLayout alipayRl;
    RelativeLayout wchatRl;
    private RelativeLayout rl_jifeng;
    TextView integralTv;
    private IWXAPI mApi;
    private Intent intent;
    private String gc_ids;
    private String shop_ids;
    private String area_id = "";
    Ipd_paydetailAdater ipd_paydetailAdater;
    goodscart3bean ordercart;
    int num;
    /**
     * Shipping price as text, sent to the server as ship_price; it starts at "0" so a total can be
     * computed before any shipping option is known.
     */
    String value = "0";
    /**
     * Goods subtotal with two decimals, filled by GetDetail; it is empty until that response
     * succeeds, and Double.parseDouble throws on empty text, so every total calculation relies on
     * GetDetail having run first.
     */
    String price = "";
    /**
     * Chosen address id; the pay button refuses to continue while it is empty.
     */
    String addr_id = "";
    /**
     * Coupon id returned by the coupon screen; it stays empty when no coupon is picked and is sent
     * as coupon_id either way.
     */
    String coupon_id = "";
    /**
     * Name of the chosen shipping option, sent as transport and shown in cartWuliunameTv, whose
     * text the pay button also checks.
     */
    String transport = "";
    /**
     * Holds "alipay", "wechat" or empty; order_pay sends any value other than "alipay" down the
     * WeChat path.
     */
    String payType = "";
    boolean payTypeis = true;
    Cartdetailbean cartdetailbean;
    /**
     * Coupons usable for this cart; replaced by the server list in GetDetail and handed to the
     * coupon screen as a Serializable extra.
     */
    private List<disountitembean> disountlv = new ArrayList<>();
    private List<transportWaybean> wuliulist;
    /**
     * Set by goods_cart3 to "0" when the order response message is "hsGroup" and to "2" otherwise;
     * the broadcast receiver uses it to choose the follow-up screen.
     */
    private String flag="";
    /**
     * Order number from goods_cart3, reused for analytics, getHsGrouped and the result screen
     * extras.
     */
    private String order_id = "";
    /**
     * "1" while the points box is ticked, "0" after unticking, empty if never touched; sent
     * unchanged to goods_cart3.
     */
    private String isUserIntegral = "";
    /**
     * Points deduction subtracted from the total; reset to "0" whenever the points box is
     * unticked.
     */
    private String Deduction = "0";
    /**
     * Coupon discount subtracted from the total; "0" until the coupon screen returns a value.
     */
    private String dis_price = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to AppManager's registry of open screens.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_paydetail);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartImg = (ImageView) findViewById(R.id.cart_img);
        nameadd = (TextView) findViewById(R.id.nameadd);
        orderName = (TextView) findViewById(R.id.order_name);
        nameNumber = (TextView) findViewById(R.id.name_number);
        liuy = (EditText) findViewById(R.id.liuy);
        cartZuo = (ImageView) findViewById(R.id.cart_zuo);
        detailAdder = (RelativeLayout) findViewById(R.id.detail_adder);
        rl_jifeng = (RelativeLayout) findViewById(R.id.rl_jifeng);
        lvAdderLl = (LinearLayout) findViewById(R.id.lv_adder_ll);
        nameadd1 = (TextView) findViewById(R.id.nameadd1);
        cartZuo1 = (ImageView) findViewById(R.id.cart_zuo1);
        lvAdderXinzeng = (LinearLayout) findViewById(R.id.lv_adder_xinzeng);
        cartList = (Ipd_Mylistview) findViewById(R.id.cart_list);
        cartYouhuijuan = (TextView) findViewById(R.id.cart_youhuijuan);
        cartYouhuijuanTv = (TextView) findViewById(R.id.cart_youhuijuan_tv);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        cbAgreeAlipay = (CheckBox) findViewById(R.id.cb_agree_alipay);
        cbAgreeWcpay = (CheckBox) findViewById(R.id.cb_agree_wcpay);
        cartCount = (TextView) findViewById(R.id.cart_Count);
        txtSelectedCount = (TextView) findViewById(R.id.txtSelectedCount);
        cartYunfei = (TextView) findViewById(R.id.cart_yunfei);
        buton = (TextView) findViewById(R.id.buton);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        xuanzYouhui = (RelativeLayout) findViewById(R.id.xuanz_youhui);
        cartWuliuTv = (TextView) findViewById(R.id.cart_wuliu_tv);
        xuanzWuliu = (RelativeLayout) findViewById(R.id.xuanz_wuliu);
        cartWuliunameTv = (TextView) findViewById(R.id.cart_wuliuname_tv);
        imWuliu = (ImageView) findViewById(R.id.im_wuliu);
        cartDisnameTv = (TextView) findViewById(R.id.cart_disname_tv);
        disImg = (ImageView) findViewById(R.id.dis_img);
        alipayRl = (RelativeLayout) findViewById(R.id.alipay_rl);
        wchatRl = (RelativeLayout) findViewById(R.id.wchat_rl);
        integralTv = (TextView) findViewById(R.id.integral_tv);
        // intview must run after every findViewById above, because it attaches listeners to these
        // views and starts the detail request that writes into them.
        intview();
    }

    /**
     * Reads the cart and shop ids from the launching intent, registers the payment-result
     * receiver, wires each click handler and finally starts GetDetail; getExtras() is dereferenced
     * directly, so the screen must be started with extras.
     */
    private void intview() {
        tvName.setText("结算");
        gc_ids = getIntent().getExtras().getString("gc_ids");
        shop_ids = getIntent().getExtras().getString("shop_ids");
        registerBoradcastReceiver();
        // Tapping the points row flips cbAgree by hand and rebuilds the total with or without the
        // server's deduction. Example: price 100.00, shipping 10, deduction 5, coupon 20 gives 100
        // + 10 − 5 − 20 = 85, shown as ¥85.00; a result below zero shows ¥0.01 instead.
        rl_jifeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cbAgree.isChecked()){
                    cbAgree.setChecked(false);
                    isUserIntegral="0";
                    Deduction="0";
                    pricezonji = Double.parseDouble(price) + Double.parseDouble(value) - Double.parseDouble(Deduction)- Double.parseDouble(dis_price);
                    if(pricezonji<0){
                        txtSelectedCount.setText("¥"+ 0.01);
                    }else {
                        // The double goes through a string into a float before formatting, so the
                        // value is reduced to float precision before rounding to two places.
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                    }
                }else{
                    // Ticking is ignored until GetDetail has supplied a deduction, so this branch
                    // cannot copy a null into Deduction.
                    if(cartdetailbean==null||cartdetailbean.getDeduction()==null){
                        return;
                    }
                    cbAgree.setChecked(true);
                    isUserIntegral="1";
                    Deduction=cartdetailbean.getDeduction();
                    pricezonji = Double.parseDouble(price) + Double.parseDouble(value) - Double.parseDouble(Deduction)- Double.parseDouble(dis_price);
                    if(pricezonji<0){
                        txtSelectedCount.setText("¥"+ 0.01);
                    }else {
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                    }
                }
            }
        });
        // Opens the address list in mode 1 with request 103; the picked address comes back through
        // the 103 branch of onActivityResult.
        detailAdder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_MyadderListActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent, 103);
            }
        });
        // The add-address link opens the same list, so a user without an address reaches the same
        // 103 result path.
        lvAdderXinzeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_MyadderListActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent, 103);
            }
        });
        // Checks in order: an address id and a shipping name, then a payment type. isoncl blocks
        // repeat taps until goods_cart3 gets a response or an error, and the ACTION_TYPE refresh
        // broadcast is sent before the order request starts.
        buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(addr_id)&&!cartWuliunameTv.getText().toString().equals("")){
                    if(!payType.toString().equals("")){
                        if(isoncl){
                            isoncl=false;
                            Intent intent=new Intent(ACTION_TYPE);
                            sendBroadcast(intent);
                            goods_cart3();
                        }
                    }else {
                        Toast.makeText(Ipd_payShoppingcartDetailActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Ipd_payShoppingcartDetailActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Passes the current coupon list and mode "1" to the coupon screen; its result returns
        // through the 102 branch.
        xuanzYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_My_discountActivity.class);
                intent.putExtra("disountlv", (Serializable) disountlv);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 102);
            }
        });
        // Sends gc_ids and the current area_id so the shipping screen lists options for the
        // delivery area; its result returns through the 101 branch.
        xuanzWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_shopwuliuActivity.class);
                intent.putExtra("gc_ids", gc_ids);
                intent.putExtra("area_id", area_id);
                startActivityForResult(intent, 101);
            }
        });
        // The two payment rows act like radio buttons: a tap first clears the other row, then
        // toggles its own. Example: WeChat ticked, tap this row, WeChat clears and this box ticks
        // with payType "alipay"; tap again and both are clear with payType empty.
        alipayRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgreeWcpay.isChecked()) {
                    cbAgreeWcpay.setChecked(false);
                    payType = "";
                }
                if (cbAgreeAlipay.isChecked()) {
                    cbAgreeAlipay.setChecked(false);
                    payType = "";
                } else {
                    cbAgreeAlipay.setChecked(true);
                    payType = "alipay";
                }
            }
        });
        wchatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbAgreeAlipay.isChecked()) {
                    cbAgreeAlipay.setChecked(false);
                    payType = "";
                }

                if (cbAgreeWcpay.isChecked()) {
                    cbAgreeWcpay.setChecked(false);
                    payType = "";
                } else {
                    cbAgreeWcpay.setChecked(true);
                    payType = "wechat";
                }
            }
        });
        // Detail loading starts only after the receiver and all listeners are in place.
        GetDetail();
    }

    /**
     * Requests the cart summary (goods_cart2) for gc_ids and seeds the screen: it sums price ×
     * count over each cart item into total, formats that into price, and takes the first address
     * and first shipping option as defaults. Example: items 12.50 × 2 and 3.00 × 1 give total 28.0
     * and price "28.00".
     */
    private void GetDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("gc_ids", gc_ids);
        new RxHttp<BaseResult<Cartdetailbean>>().send(ApiManager.getService().goods_cart2(map), new Response<BaseResult<Cartdetailbean>>(this, false, "") {
            @Override
            public void onNext(BaseResult<Cartdetailbean> stringBaseResult) {
                super.onNext(stringBaseResult);
                if (stringBaseResult.success.equals("true")) {
                    cartdetailbean=stringBaseResult.data;
                   disountlv=stringBaseResult.data.getCouponinfos();
                    wuliulist=stringBaseResult.data.getTransportWay();
                    cartlist=cartdetailbean.getGoodsCart();
                    for (goodcartbean goodcartbean:cartlist){
                        double aDouble = Double.parseDouble(goodcartbean.getPrice());
                        num = Integer.parseInt(goodcartbean.getCount());
                        // total is a field that the shown code never resets, so the sum is correct
                        // only when GetDetail runs once per activity.
                        total += aDouble * num;
                    }
                    // df uses the pattern 0.00, so price always carries two decimals.
                    price = df.format(total);
                    ipd_paydetailAdater = new Ipd_paydetailAdater(Ipd_payShoppingcartDetailActivity.this, cartdetailbean.getGoodsCart(), 1,"",0);
                    cartList.setAdapter(ipd_paydetailAdater);
                    if (cartdetailbean.getIntegral() != null) {
                        integralTv.setText("可用" + cartdetailbean.getIntegral() + "积分抵扣¥" + cartdetailbean.getDeduction());
                    }
                    // getAddrs() must not be null; when it is empty the add-address link is shown
                    // and addr_id stays empty, which keeps the pay button blocked.
                    if (cartdetailbean.getAddrs().size() != 0) {
                        lvAdderLl.setVisibility(View.VISIBLE);
                        lvAdderXinzeng.setVisibility(View.GONE);
                        nameadd.setText(cartdetailbean.getAddrs().get(0).getTrueName());
                        orderName.setText(cartdetailbean.getAddrs().get(0).getMobile());
                        // The full address joins the grandparent, parent and own area names with
                        // the detail text, so the first address must carry a three-level area
                        // chain.
                        nameNumber.setText(cartdetailbean.getAddrs().get(0).getArea().getParent().getParent().getAreaName()+cartdetailbean.getAddrs().get(0).getArea().getParent().getAreaName()+cartdetailbean.getAddrs().get(0).getArea().getAreaName()+cartdetailbean.getAddrs().get(0).getArea_info());
                        area_id=cartdetailbean.getAddrs().get(0).getArea().getId();
                        addr_id=cartdetailbean.getAddrs().get(0).getId();
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat(price)));
                    } else {
                        lvAdderXinzeng.setVisibility(View.VISIBLE);
                        lvAdderLl.setVisibility(View.GONE);
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat(price)));
                    }
                    // The first shipping option becomes the default; with an empty list, transport
                    // stays empty and the pay button asks for an address.
                    if(wuliulist.size()!=0){
                        transport=wuliulist.get(0).getKey();
                        value=wuliulist.get(0).getValue();
                        cartYunfei.setText("(含运费¥"+value+"元)");
                        cartWuliunameTv.setText(transport);
                        // This first total adds only subtotal and shipping; Deduction and
                        // dis_price are not subtracted here.
                        pricezonji = Double.parseDouble(price) + Double.parseDouble(value);
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                    }
                    // Only the empty case sets a message; a non-empty coupon list leaves the label
                    // as it is.
                    if(disountlv.size()==0){
                        cartYouhuijuanTv.setText("暂无优惠券可用");
                    }
                }else {
                    Toast.makeText(Ipd_payShoppingcartDetailActivity.this, ""+stringBaseResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Guard for the pay button: false while an order request is in flight.
     */
    boolean isoncl=true;
    /**
     * Creates the order from the current checkout state, with type and invoiceType fixed to "0"
     * and an empty invoice. On success it records the order number, sets flag from the response
     * message, logs an analytics event and calls order_pay straight away; on a failure result or
     * an error it re-enables the pay button.
     */
    private void goods_cart3() {
        Map<String, String> map = new HashMap<>();
        map.put("gc_ids",gc_ids);
        map.put("addr_id",addr_id);
        map.put("coupon_id",coupon_id);
        map.put("type","0");
        map.put("invoiceType","0");
        map.put("invoice","");
        map.put("ship_price",value);
        map.put("transport",transport);
        map.put("msg",liuy.getText().toString());
        map.put("isUserIntegral",isUserIntegral);
        new RxHttp<BaseResult<goodscart3bean>>().send(ApiManager.getService().goods_cart3(map), new Response<BaseResult<goodscart3bean>>(this, true, "") {
            @Override
            public void onNext(BaseResult<goodscart3bean> stringBaseResult) {
                super.onNext(stringBaseResult);
                if (stringBaseResult.success.equals("true")) {
                    // Re-enabled before payment starts, so a second tap during payment can create
                    // another order.
                    isoncl=true;
                    ordercart = stringBaseResult.data;
                    if(stringBaseResult.msg.equals("hsGroup")){
                        flag="0";
                    }else {
                        flag="2";
                    }
                    Map<String, String> map = new HashMap<>();
                    // The analytics map uses the event description as key and the order number as
                    // value.
                    map.put("点击支付按钮进入支付界面", ordercart.getOrder_id());
                    MobclickAgent.onEvent(Ipd_payShoppingcartDetailActivity.this, "shoppay", map);
                    order_id=ordercart.getOrder_id();
                    // order_pay receives the order's getId(), while order_id keeps getOrder_id();
                    // the two ids feed different calls.
                    order_pay(ordercart.getId());
                } else {
                    Toast.makeText(Ipd_payShoppingcartDetailActivity.this, ""+stringBaseResult.msg, Toast.LENGTH_SHORT).show();
                    isoncl=true;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isoncl=true;
            }
        });
    }
    /**
     * Fetches the group-purchase state of order_id after a successful payment. Status "10", "21"
     * or "22" opens the group-purchase list with type "1"; any other status opens the group detail
     * screen with type "0". Both cases finish this activity; a failure result leaves the screen
     * open.
     */
    public void getHsGrouped() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        new RxHttp<BaseResult<getHsGroupedbean>>().send(ApiManager.getService().getHsGrouped(map), new Response<BaseResult<getHsGroupedbean>>(this, true, "") {
            @Override
            public void onNext(BaseResult<getHsGroupedbean> stringBaseResult) {
                super.onNext(stringBaseResult);
                if (stringBaseResult.success.equals("true")) {
                    getHsGroupedbean data = stringBaseResult.data;
                    if (data.getOrder_status().equals("10")||data.getOrder_status().equals("21")||data.getOrder_status().equals("22")) {
                        Intent    intent=new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_mygroupurchaseActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent=new Intent(Ipd_payShoppingcartDetailActivity.this, Ipd_MyyichentuanDetailActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("order_id",order_id);
                        startActivity(intent);
                        finish();
                    }

                }
            }
        });
    }
    /**
     * Requests payment parameters for the created order with the chosen payType. For "alipay" the
     * returned string goes to PayUtils.payV2 with the order number, shop ids, flag and id;
     * otherwise it goes to WeChatUtils.genPayReq. The call does not wait for the payment outcome;
     * mBroadcastReceiver handles that.
     */
    private void order_pay(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("payType",payType);
        map.put("id", id);
        new RxHttp<BaseResult<String>>().send(ApiManager.getService().order_pay(map), new Response<BaseResult<String>>(this, true, "") {
            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                super.onNext(stringBaseResult);
                if (stringBaseResult.success.equals("true")) {
                    if(payType.equals("alipay")){
                        PayUtils payUtils=new PayUtils();
                        payUtils.payV2(Ipd_payShoppingcartDetailActivity.this, stringBaseResult.data,ordercart.getOrder_id(),shop_ids,flag,id);
                    }else {
                        mApi = WXAPIFactory.createWXAPI(Ipd_payShoppingcartDetailActivity.this,  null);
                        mApi.registerApp("YOUR_WECHAT_APP_ID");
                        WeChatUtils weChatUtils=new WeChatUtils();
                        weChatUtils.genPayReq(Ipd_payShoppingcartDetailActivity.this, stringBaseResult.data.toString());
                    }
                    }else {
                    Toast.makeText(Ipd_payShoppingcartDetailActivity.this, ""+stringBaseResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 注册广播
     */
    public void registerBoradcastReceiver() {
        // Only ACTION_NAME is matched; the ACTION_TYPE broadcast sent by the pay button does not
        // pass this filter, so this activity ignores its own refresh broadcast.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        // 注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * Last computed payable total, shared scratch space rewritten by every handler that
     * recalculates the price.
     */
    private double pricezonji;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 101:
                if (data != null) {
                    // The shipping screen returns "name" and "price" extras; the total is rebuilt
                    // with the current deductions.
                    transport = data.getExtras().getString("name");
                    value = data.getExtras().getString("price");
                    cartYunfei.setText("(含运费¥" + value + "元)");
                    cartWuliunameTv.setText(transport);
                    pricezonji = Double.parseDouble(price)+ Double.parseDouble(value) - Double.parseDouble(Deduction)- Double.parseDouble(dis_price);
                    if(pricezonji<0){
                        txtSelectedCount.setText("¥"+ 0.01);
                    }else {
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                    }
                }
                break;
            case 102:
                if (data != null) {
                    // Example: price 28.00, shipping 10, no points, coupon 50 gives 28 + 10 − 0 −
                    // 50 = −12, so ¥0.01 is shown.
                    dis_price = data.getExtras().getString("dis_price");
                    coupon_id = data.getExtras().getString("coupon_id");
                    pricezonji = Double.parseDouble(price)+ Double.parseDouble(value) - Double.parseDouble(Deduction)- Double.parseDouble(dis_price);
                    if(pricezonji<0){
                        txtSelectedCount.setText("¥"+ 0.01);
                    }else {
                        txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                    }
                    cartDisnameTv.setText("优惠¥" + dis_price);
                }
                break;
            case 103:
                if (data != null) {
                    // The address screen returns the chosen entry as the serializable
                    // "person_data" extra.
                    Bundle bundle = data.getExtras();
                    addressitembean addressItem=(addressitembean) bundle.getSerializable("person_data");
                    lvAdderLl.setVisibility(View.VISIBLE);
                    lvAdderXinzeng.setVisibility(View.GONE);
                    nameadd.setText(addressItem.getTrueName());
                    orderName.setText(addressItem.getMobile());
                    // The address id, area id and shipping reload change only when the area and
                    // its parent are present; otherwise the name and phone update on screen while
                    // addr_id keeps its earlier value.
                    if (addressItem.getArea() != null&&addressItem.getArea().getParent()!=null&&!addressItem.getArea().getParent().equals("")) {
                        nameNumber.setText(addressItem.getArea().getParent().getParent().getAreaName() + addressItem.getArea().getParent().getAreaName() + addressItem.getArea().getAreaName() + addressItem.getArea_info());
                        area_id = addressItem.getArea().getId();
                        addr_id = addressItem.getId();
                        // A new area can change which shipping options apply, so the shipping list
                        // is reloaded for it.
                        Getaddlist(area_id);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Running goods sum built in GetDetail, starting at 0.0.
     */
    double total;
    private List<goodcartbean> cartlist=new ArrayList<>();
    DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Action of the payment-result broadcast this activity listens for.
     */
    private final String ACTION_NAME = "发送广播";
    /**
     * Action broadcast just before an order is created.
     */
    private final String ACTION_TYPE = "购物车刷新";

    @Override
    protected void onDestroy() {

        // The receiver registered in intview is removed here; the two calls must stay paired,
        // since unregistering a receiver that was never registered throws.
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    /*
     * 广播接收者
     * */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type "1" marks a successful payment: it logs an analytics event, then flag "2" opens
            // Ipd_payActivity with type "1" and finishes, while other flags defer to getHsGrouped.
            // Any other type opens Ipd_payActivity with type "0", falling back to flag "2" and an
            // empty id when flag or ordercart is null. The intent must carry extras with a "type"
            // value.
            if (intent.getExtras().getString("type").equals("1")) {
                Map<String, String> map = new HashMap<>();
                map.put("支付成功", order_id);
                MobclickAgent.onEvent(context, "shopdealdone", map);
                if(flag.equals("2")){
                    Intent intent2 = new Intent(context, Ipd_payActivity.class);
                    intent2.putExtra("order_id", order_id);
                    intent2.putExtra("shop_ids", shop_ids);
                    intent2.putExtra("type", "1");
                    intent2.putExtra("flag", flag);
                    intent2.putExtra("id", ordercart.getId());
                    startActivity(intent2);
                    finish();
                }else {
                    getHsGrouped();
                }
            } else {
                Intent intent2 = new Intent(context, Ipd_payActivity.class);
                intent2.putExtra("order_id", order_id);
                intent2.putExtra("shop_ids", shop_ids);
                intent2.putExtra("type", "0");
                if (flag == null) {
                    intent2.putExtra("flag", "2");
                } else {
                    intent2.putExtra("flag", flag);
                }
                if (ordercart == null) {
                    intent2.putExtra("id", "");
                } else {
                    intent2.putExtra("id", ordercart.getId());
                }
                startActivity(intent2);
                finish();
            }
        }
    };
    @Override
    protected void onResume() {
        // Logs a checkout analytics event each time the screen returns to the foreground, not only
        // on first display.
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("进入结算界面", "");
        MobclickAgent.onEvent(this, "shopbalance", map);
    }

    //收货地址刷新

    private List<shopwuliubean> lvshop=new ArrayList<>();
    /**
     * Loads shipping options (load_transport) for gc_ids in the newly chosen area and, if any
     * exist, makes the first current and recomputes the total with all deductions. Example: price
     * 28.00, shipping 8, deduction 2, coupon 5 gives 29.00. An empty list keeps the earlier
     * shipping choice and total.
     */
    private void Getaddlist(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("gc_ids", gc_ids);
        map.put("area_id", id);
        new RxHttp<Base2Result<shopwuliubean>>().send(ApiManager.getService().load_transport(map), new Response<Base2Result<shopwuliubean>>(Ipd_payShoppingcartDetailActivity.this, false, "") {
            @Override
            public void onNext(Base2Result<shopwuliubean> stringString) {
                super.onNext(stringString);
                if (stringString.success.equals("true")) {
                    // lvshop is replaced with each response, so it always reflects the last area
                    // requested.
                    lvshop = stringString.data;
                    if(lvshop.size()!=0){
                        transport=lvshop.get(0).getKey();
                        value=lvshop.get(0).getValue();
                        cartYunfei.setText("(含运费¥"+value+"元)");
                        cartWuliunameTv.setText(transport);
                        pricezonji = Double.parseDouble(price) + Double.parseDouble(value) - Double.parseDouble(Deduction)- Double.parseDouble(dis_price);
                        if(pricezonji<0){
                            txtSelectedCount.setText("¥"+ 0.01);
                        }else {
                            txtSelectedCount.setText("¥" + String.format("%.2f", Float.parseFloat("" + pricezonji)));
                        }
                    }

                }else {
                    Toast.makeText(Ipd_payShoppingcartDetailActivity.this, ""+stringString.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
