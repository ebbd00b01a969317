/*
 * Shows the user's shopping cart, lets them tick rows, change quantities or delete entries, and
 * sends the ticked rows on to a checkout screen. goodscart fetches the cart into cartlist, and the
 * other methods read that list. The activity passes itself to the adapter as a
 * goodscart_interfact. goods_price recomputes the ticked total and the select-all box after a
 * deletion or a confirmed quantity change. A broadcast sets sxtype to 1 so that the next onResume
 * reloads the cart. Opening a product or checking out resets it to 0.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_shopingCartAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.goodscart_interfact;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//购物车
public class Ipd_ShoppingCartActivity extends IPD_BaseActivity implements goodscart_interfact {
    FrameLayout back;
    TextView tvName;
    TextView quguanguan;
    ListView ipdCartLv;
    CheckBox cbAgree;
    TextView cartCount;
    LinearLayout ll_wu;
    TextView txtSelectedCount;
    TextView ipdCommit;

    /**
     * Formatted total of the ticked rows, sent to the checkout screen as the "price" extra;
     * goods_price and updSelectGoodsCount overwrite it.
     */
    String totalprice = ".00";
    Ipd_shopingCartAdater ipd_shopingCartAdater;
    /**
     * Cart rows from the last load: goodscart replaces the list, remove_goods_cart shrinks it, and
     * totals, checkout ids and item clicks all read it.
     */
    private List<goodcartbean> cartlist = new ArrayList<>();

    /**
     * Comma-joined id lists, rebuilt from empty on each checkout click.
     */
    private String gc_ids = "";
    private String shop_ids = "";
    /**
     * When 1, the cart is reloaded on the next onResume; the broadcast sets it, and leaving for
     * checkout or a product page clears it.
     */
    public int sxtype = 0;

    private static final String EXTRA_FROM = "extra_from";
    /**
     * 0 when opened from home or with no extra, 1 from a detail page; decides what the quguanguan
     * button closes.
     */
    private int mFrom = 0;

    /**
     * The two launchers differ only in the EXTRA_FROM value that onCreate reads back into mFrom.
     */
    public static void startFromHome(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Ipd_ShoppingCartActivity.class);
        intent.putExtra(EXTRA_FROM, 0);
        context.startActivity(intent);
    }

    public static void startFromDetail(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, Ipd_ShoppingCartActivity.class);
        intent.putExtra(EXTRA_FROM, 1);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with AppManager, whose finishAllActivity the quguanguan button
        // calls when mFrom is 0.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_shopingcar);
        mFrom = getIntent().getIntExtra(EXTRA_FROM,0);
        Log.d("Alex","mFrom=" + mFrom);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        quguanguan = (TextView) findViewById(R.id.quguanguan);
        ipdCartLv = (ListView) findViewById(R.id.ipd_cart_lv);
        cbAgree = (CheckBox) findViewById(R.id.cb_agree);
        cartCount = (TextView) findViewById(R.id.cart_Count);
        ll_wu = (LinearLayout) findViewById(R.id.ll_wu);
        txtSelectedCount = (TextView) findViewById(R.id.txtSelectedCount);
        ipdCommit = (TextView) findViewById(R.id.ipd_commit);
        back.setOnClickListener(new View.OnClickListener() {//返回事件
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run after the views are bound, because it sets their text and listeners and starts
        // the first cart load.
        intview();

    }
    /**
     * Action the receiver listens for; any broadcast with this action marks the cart as stale.
     */
    private final String  ACTION_TYPE="购物车刷新";
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter= new IntentFilter();
        myIntentFilter.addAction(ACTION_TYPE);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sxtype=1;
        }
    };
    private void intview(){
        // Registered once per instance here and unregistered in onDestroy.
        registerBoradcastReceiver();
        tvName.setText("购物车");
        cbAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox) v;
                // The click has already toggled the box, so its new state tells whether the user
                // asked to select or clear every row.
                if (!checkBox.isChecked()) {
                    cbAgree.setChecked(false);
                    updSelectGoodsCount(false);
                } else {
                    cbAgree.setChecked(true);
                    updSelectGoodsCount(true);
                }
            }

        });
        cbAgree.setChecked(false);
        txtSelectedCount.setText("¥0.00");
        goodscart();
        ipdCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gc_ids = "";
                shop_ids = "";
                sxtype=0;
                // Example: ticked rows with cart ids 5 and 9 give gc_ids "5,9,", and the trailing
                // comma is cut off before the ids are sent.
                for (goodcartbean goodcart : cartlist) {
                    if (goodcart.istrue()) {
                        String gc_id = goodcart.getId();
                        String shop_id = goodcart.getGoods().getId();
                        gc_ids = gc_ids + gc_id + ",";
                        shop_ids = shop_ids + shop_id + ",";
                    }
                }
                // An empty string means nothing was ticked; this check also keeps substring from
                // being called on an empty string.
                if (!gc_ids.equals("")) {
                    Intent intent = new Intent(Ipd_ShoppingCartActivity.this, Ipd_payShoppingcartDetailActivity.class);
                    intent.putExtra("gc_ids", gc_ids.substring(0, gc_ids.length() - 1));
                    intent.putExtra("shop_ids", shop_ids.substring(0, shop_ids.length() - 1));
                    intent.putExtra("price", totalprice);
                    startActivity(intent);
                } else {
                    Toast.makeText(Ipd_ShoppingCartActivity.this, "请选择所购买的商品", Toast.LENGTH_SHORT).show();
                }
            }
        });

        quguanguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // From home the whole tracked activity stack is closed; from a detail page only
                // this screen closes.
                if(mFrom == 0){
                    AppManager.getAppManager().finishAllActivity();
                }else {
                    Ipd_ShoppingCartActivity.this.finish();
                }
            }
        });
    }
//    获取购物车数据
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the refresh broadcast; the selection and the shown total are reset
        // because the new rows come back unticked from the server.
        if(sxtype==1) {
            cbAgree.setChecked(false);
            txtSelectedCount.setText("¥0.00");
            goodscart();
        }
    }
    private void goodscart(){
        // Clearing first means a failed load leaves cartlist empty.
        cartlist.clear();
        Map<String, String> map = new HashMap<>();
        new RxHttp<Base2Result<goodcartbean>>().send(ApiManager.getService().goods_cart(map),
                new Response<Base2Result<goodcartbean>>(Ipd_ShoppingCartActivity.this,false,"") {
                    @Override
                    public void onNext(Base2Result<goodcartbean> modelBaseResult) {
                        super.onNext(modelBaseResult);
                        if (modelBaseResult.success.equals("true")){
                            cartlist = modelBaseResult.data;
                            if(cartlist.size()!=0){
                                ll_wu.setVisibility(View.GONE);
                            }else {
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is built over the freshly loaded list on every
                            // successful load.
                            ipd_shopingCartAdater=new Ipd_shopingCartAdater(Ipd_ShoppingCartActivity.this,cartlist,Ipd_ShoppingCartActivity.this);
                            ipdCartLv.setAdapter(ipd_shopingCartAdater);
                            ipdCartLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    sxtype=0;
                                    Intent intent = new Intent(Ipd_ShoppingCartActivity.this,Ipd_happytimeDetailActivity.class);
                                    intent.putExtra("type","0");
                                    // position indexes cartlist, so it matches the tapped row only
                                    // while the adapter shows that same list.
                                    intent.putExtra("goods_id",cartlist.get(position).getGoods().getId());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            // The list was cleared before the request, so a failed load shows the
                            // empty placeholder.
                            if(cartlist.size()==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
//    删除商品
    @Override
    public void remove_goods(String id,int position) {

        // Asks for confirmation in a dialog that a tap outside does not close; only the commit
        // button goes on to the server call, and qchu just closes the dialog.
        final Dialog dl = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.ipd_layout_hint, null);
        final TextView commit =  view.findViewById(R.id.commit);

        final TextView qchu = view.findViewById(R.id.qchu);

        dl.setCanceledOnTouchOutside(false);
        dl.setContentView(view);
        dl.show();
        qchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                remove_goods_cart(id,position);
            }
        });
    }

    private void remove_goods_cart(String id,int position){
        Map<String, String> map = new HashMap<>();
        map.put("id",id);
        new RxHttp<BaseResult>().send(ApiManager.getService().remove_goods_cart(map),
                new Response<BaseResult>(Ipd_ShoppingCartActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult modelBaseResult) {
                        super.onNext(modelBaseResult);
                        System.out.println(modelBaseResult.data.toString());
                        if (modelBaseResult.success.equals("true")){
                            // The row is removed locally only after the server confirms, and
                            // position must still point at it in cartlist at that moment.
                            cartlist.remove(position);
                            ipd_shopingCartAdater.notifyDataSetChanged();
                            if(cartlist.size()==0){
                                ll_wu.setVisibility(View.VISIBLE);
                            }
                            Toast.makeText(Ipd_ShoppingCartActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            // Recomputes the total and the select-all state without the removed
                            // row.
                            goods_price();
                        }else {
                            Toast.makeText(Ipd_ShoppingCartActivity.this, ""+modelBaseResult.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
    //    增加数量
    @Override
    public void goods_count(String cart_id, String count) {
        // Quantity changes go straight to the server; the local total is recomputed only once the
        // server accepts them.
        addgoods(cart_id,count);
    }
    //    计算总金额
    @Override
    public void goods_price() {
        // Example: ticked rows with price "12.5" × count "2" and price "3" × count "1" give 25 + 3
        // = 28, shown as "¥28.00".
        DecimalFormat df = new DecimalFormat("0.00");
        int checkedCount=0;
        double total=0;
        for (goodcartbean listBean : cartlist) {
            if(listBean.istrue()){
                // getPrice must parse as a decimal and getCount as an integer, or parsing throws
                // NumberFormatException.
                double unitPrice = Double.parseDouble(listBean.getPrice());
                total = Integer.parseInt(listBean.getCount()) * unitPrice + total;
                checkedCount=checkedCount+1;
            }
        }
        // Select-all shows as checked only when every row is ticked and there is at least one row,
        // so an empty cart leaves it unchecked.
        if(checkedCount==cartlist.size() && checkedCount>0){
            cbAgree.setChecked(true);
        }else {
            cbAgree.setChecked(false);
        }
        totalprice=df.format(total);
        txtSelectedCount.setText("¥" + df.format(total));
    }

    /**
     * Sends the cart id and new count; on success goods_price reads the counts held by the beans
     * in cartlist, which this method does not change.
     */
    private void addgoods(String cart_id, String count){
        Map<String, String> map = new HashMap<>();
        map.put("cart_id",cart_id);
        map.put("count",count);
        new RxHttp<BaseResult>().send(ApiManager.getService().goods_count_adjust(map),
                new Response<BaseResult>(Ipd_ShoppingCartActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult modelBaseResult) {
                        super.onNext(modelBaseResult);
                        if (modelBaseResult.success.equals("true")){
                            goods_price();
                        }else {
                            Toast.makeText(Ipd_ShoppingCartActivity.this, ""+modelBaseResult.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    //全选事件
    public void updSelectGoodsCount(boolean allSelect) {
        System.out.println("222222222222222222");
        //首先拿单价乘以数量，再把所有的结果求总和！
        if (!allSelect) {//取消全选
            DecimalFormat df = new DecimalFormat("0.00");
            int itemCount = 0;
            double total = 0.0;
            // Clears every row's tick and refreshes the adapter; the shown total is then "¥0.00".
            for (goodcartbean listBean : cartlist) {
                listBean.setIstrue(false);
                ipd_shopingCartAdater.notifyDataSetChanged();
                double unitPrice = Double.parseDouble(listBean.getPrice());
                itemCount = itemCount + 1;
                total = (unitPrice * Integer.parseInt(listBean.getCount())) + total;
            }
            totalprice=df.format(total);
            txtSelectedCount.setText("¥0.00");
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            int itemCount = 0;
            double total = 0.0;
            // Ticks every row and shows price times count summed over the whole cart, e.g. rows
            // 10.00 × 2 and 5.50 × 1 show "¥25.50".
            for (goodcartbean listBean : cartlist) {
                listBean.setIstrue(true);
                ipd_shopingCartAdater.notifyDataSetChanged();
                double unitPrice = Double.parseDouble(listBean.getPrice());
                itemCount = itemCount + 1;
                total = (unitPrice * Integer.parseInt(listBean.getCount())) + total;
            }
            totalprice=df.format(total);
            txtSelectedCount.setText("¥" + df.format(total));
        }

    }

}
