/*
 * Shows the result of a payment, success or failure, and offers follow-up navigation and a grid of
 * similar goods. onCreate binds the views and wires three buttons. It then calls Intview, which
 * reads the order ids and the result type from the launching intent, sets the labels and calls
 * similar_goods. The button handlers read type only when clicked. They use AppManager to close the
 * other payment-flow screens by class, to reopen the payment screen, or to close everything.
 * similar_goods fills the grid from the server and makes each cell open a goods detail page.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_searchgvAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_MyorderActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyorderDetailActivity;
import com.garlaren.hesheng.UserModule.Ipd_OrderpayActivity;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.bean.recordListbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付状态页面
 */

public class Ipd_payActivity extends IPD_BaseActivity {
    FrameLayout back;
    TextView tvName;
    ImageView payImg;
    TextView payMeassge;
    TextView orderMunber;
    Button ipdBut1;
    Button ipdBut2;
    Ipd_Gridview ipdPayGridView;
    LinearLayout ipdPayLl;
    /**
     * Both come from the launching intent. type "1" selects the success labels and actions, and
     * any other value the failure ones. flag is only forwarded when payment is retried.
     */
    String type,flag;
    /**
     * Read from the intent. order_id is displayed, shop_ids drives the similar-goods request, and
     * all three are passed back to the payment screen on retry.
     */
    String order_id,id,shop_ids;
    private Ipd_searchgvAdater ipd_searchgvAdater;
    /**
     * Set only after a successful similar-goods response. The grid click handler indexes it by
     * position, so it must stay the same list the adapter shows.
     */
    private List<recordListbean> recordList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_pay);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        payImg = (ImageView) findViewById(R.id.pay_img);
        payMeassge = (TextView) findViewById(R.id.pay_meassge);
        orderMunber = (TextView) findViewById(R.id.order_munber);
        ipdBut1 = (Button) findViewById(R.id.ipd_but1);
        ipdBut2 = (Button) findViewById(R.id.ipd_but2);
        ipdPayGridView = (Ipd_Gridview) findViewById(R.id.ipd_pay_grid_view);
        ipdPayLl = (LinearLayout) findViewById(R.id.ipd_pay_ll);
        // Back closes this page and, through AppManager, any open cart-detail, order-payment and
        // order-detail pages, matched by class.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getAppManager().finishActivity(Ipd_payShoppingcartDetailActivity.class);//关闭页面
                AppManager.getAppManager().finishActivity(Ipd_payActivity.class);//关闭页面
                AppManager.getAppManager().finishActivity(Ipd_OrderpayActivity.class);//关闭页面
                AppManager.getAppManager().finishActivity(Ipd_MyorderDetailActivity.class);//关闭页面
            }
        });
        ipdBut1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success this opens the order list with typepage 0 and closes only the
                // cart-detail page and this one. On failure it closes the same four pages as back.
                if (type.equals("1")){//成功
                    Intent intent=new Intent(Ipd_payActivity.this,Ipd_MyorderActivity.class);
                    intent.putExtra("typepage",0);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(Ipd_payShoppingcartDetailActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_payActivity.class);//关闭页面
                }else {//0//失败
                    AppManager.getAppManager().finishActivity(Ipd_payShoppingcartDetailActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_payActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_OrderpayActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_MyorderDetailActivity.class);//关闭页面
                }
            }
        });
        ipdBut2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry starts a new payment screen with all four forwarded extras first, then
                // closes the flow pages by class, Ipd_OrderpayActivity included.
                if (type.equals("0")){//失败重新支付
                    Intent intent=new Intent(Ipd_payActivity.this,Ipd_OrderpayActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("shop_ids",shop_ids);
                    intent.putExtra("order_id",order_id);
                    intent.putExtra("flag",flag);
                    startActivity(intent);
                    AppManager.getAppManager().finishActivity(Ipd_payShoppingcartDetailActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_payActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_OrderpayActivity.class);//关闭页面
                    AppManager.getAppManager().finishActivity(Ipd_MyorderDetailActivity.class);//关闭页面
                }else {//成功 继续逛逛
                    // On success, "continue shopping" asks AppManager to close every activity it
                    // tracks.
                    AppManager.getAppManager().finishAllActivity();
                }
            }
        });
        // Runs after the views are bound because it writes to them. The click handlers read type
        // only at click time, after this call has set it.
        Intview();
    }

    /**
     * 初始化数据
     */
    private void Intview() {
        tvName.setText("支付状态");
        // getExtras() returns null when the intent carries no extras. This screen therefore needs
        // a launching intent with extras, and type must be non-null because type.equals is called
        // on it directly.
        order_id= getIntent().getExtras().getString("order_id");
        id= getIntent().getExtras().getString("id");
        shop_ids=getIntent().getExtras().getString("shop_ids");
        type=getIntent().getExtras().getString("type");
        flag=getIntent().getExtras().getString("flag");
        orderMunber.setText("订单编号："+order_id);
        if (type.equals("1")){//1成功
            payMeassge.setText("支付成功");
            payImg.setImageResource(R.mipmap.ipd_paychenggong);
            ipdBut1.setText("查看订单");
            ipdBut2.setText("继续逛逛");
        }else {//0//失败
            payMeassge.setText("支付失败");
            payImg.setImageResource(R.mipmap.ipd_zhifushibai);
            ipdBut1.setText("暂不支付");
            ipdBut2.setText("重新支付");
        }
        // Depends on shop_ids, which is read from the intent just above.
        similar_goods();
    }


    /**
     * 相似推荐
     */
    private void similar_goods() {
        Map<String, String> map = new HashMap<>();
        // The shop_ids extra is sent as the "ids" parameter.
        map.put("ids", shop_ids);
        new RxHttp<Base2Result<recordListbean>>()
                .send(ApiManager.getService().similar_goods(map),
                        new Response<Base2Result<recordListbean>>(this, false, "") {
                            @Override
                            public void onNext(Base2Result<recordListbean> recordListbeanBase2Result) {
                                super.onNext(recordListbeanBase2Result);
                                // success is a string compared with "true". For any other value
                                // the server's msg is shown in a toast and the grid stays empty.
                                if (recordListbeanBase2Result.success.equals("true")) {
                                    recordList = recordListbeanBase2Result.data;
                                    ipd_searchgvAdater = new Ipd_searchgvAdater(Ipd_payActivity.this, recordList);
                                    ipdPayGridView.setAdapter(ipd_searchgvAdater);
                                    ipdPayGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Position i indexes recordList, the same list the
                                            // adapter was built from. For example, tapping the
                                            // third cell passes recordList.get(2)'s id as
                                            // goods_id, with type "0".
                                            Intent intent=new Intent(Ipd_payActivity.this,Ipd_happytimeDetailActivity.class);
                                            intent.putExtra("type","0");
                                            intent.putExtra("goods_id",recordList.get(i).getId());
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    Toast.makeText(Ipd_payActivity.this, "" + recordListbeanBase2Result.msg,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }
}
