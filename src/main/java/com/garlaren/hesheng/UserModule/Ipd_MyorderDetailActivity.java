/*
 * Shows one order fetched by id from the server, then sets its action buttons by the order's state
 * and sends each button to a follow-up screen or a server call. onCreate binds the views and calls
 * intview, which reads the "type" and "id" extras and starts Getdateil. On success, Getdateil
 * fills in the times, address, prices and goods list, stores the order in detaildata and wires the
 * buttons. The type extra 0 lets the server's order_status choose the button set, while 1 to 4
 * force the set for statuses 10 to 40. Cancel, confirm and delete go through Deleorder's
 * confirmation dialog, and on success each broadcasts "订单刷新" and closes the page.
 */
package com.garlaren.hesheng.UserModule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.bean.recordbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//我的订单详情
public class Ipd_MyorderDetailActivity extends IPD_BaseActivity {
    FrameLayout back;

    ImageView cartImg;
    TextView detialZt;
    ImageView detailImg;
    TextView detialContext;
    TextView detialTile;
    LinearLayout rlDetail1;
    LinearLayout detailLl;
    TextView detialFlag;
    Ipd_Mylistview cartList;

    /**
     * After-sale entry. It is made visible only in the status 30 and 40 layouts, where it opens
     * the after-sale screen with type 1 or type 2.
     */
    LinearLayout sqshLl;
    TextView detialShouhou;
    RelativeLayout detailAdder;
    TextView nameNumber;
    TextView orderName;
    TextView nameadd;
    RelativeLayout rlDetail3;
    TextView orderNum;
    TextView shifukTv;
    TextView shipYunf;
    /**
     * Page mode from the launching intent. 0 follows order_status from the server, and 1 to 4
     * force the layouts for statuses 10, 20, 30 and 40. Any other value leaves the three action
     * buttons as the layout defines them.
     */
    private  int type;
    /**
     * Order id from the intent. It is sent as the "id" parameter by every request here and passed
     * on to the follow-up screens.
     */
    private String id="";
    /**
     * Comma-joined goods ids. They are rebuilt from detaildata on each pay tap, just before the
     * payment screen opens.
     */
    private String shop_ids="";

    TextView tvName;
    TextView chakanTv;
    /**
     * Right-hand action button. Getdateil sets its label and handler per state: pay, remind
     * shipment, confirm receipt or evaluate.
     */
    TextView shfwShouhuo;
    /**
     * Middle action button. It reads cancel order in the status 10 and 20 layouts and view
     * logistics in the status 30 and 40 layouts.
     */
    TextView chakanWuliu;
    /**
     * Left action button. It is hidden in the status 10 and 20 layouts, extends receipt in status
     * 30 and deletes the order in status 40.
     */
    TextView tvYchang;
    FrameLayout comnt;
    /**
     * Customer-service row. Its click handler is set in onCreate, not in Getdateil, so it exists
     * before the order loads.
     */
    LinearLayout lxkehLl;
    TextView ciTv;
    /**
     * Sign, ship, pay and create time rows. The first three are hidden when the server value is
     * null or "0"; the create row is never hidden here.
     */
    RelativeLayout qsTime;
    RelativeLayout fhTime;
    RelativeLayout fkTime;
    RelativeLayout cjTime;
    TextView qianshoutime;
    TextView fhuotime;
    TextView fukuantime;
    TextView chaunjiantime;
    TextView jifTv;
    /**
     * Order returned by order_view. It stays null until the first successful load, so handlers
     * that read it are attached or act only after that.
     */
    private recordbean detaildata;
    /**
     * Goods lines of the loaded order. The list adapter, the item-click lookup, and the evaluation
     * and after-sale intents all share this one list.
     */
    List<goodcartbean> goodsCart;
    /**
     * A fresh adapter is built on every successful load and replaces the previous one on cartList.
     */
    Ipd_paydetailAdater ipd_paydetailAdater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_orderdetail);
        back=findViewById(R.id.back);
        tvName=findViewById(R.id.tv_name);
        comnt=findViewById(R.id.comnt);
        // Back only finishes the page. Nothing is broadcast, unlike the successful cancel, confirm
        // and delete paths.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameadd=findViewById(R.id.nameadd);
        cartImg=findViewById(R.id.cart_img);
        detialZt=findViewById(R.id.detial_zt);
        detailImg=findViewById(R.id.detail_img);
        detialContext=findViewById(R.id.detial_context);
        detialTile=findViewById(R.id.detial_tile);
        rlDetail1=findViewById(R.id.rl_detail1);
        detialFlag=findViewById(R.id.detial_flag);
        cartList=findViewById(R.id.cart_list);
        detailAdder=findViewById(R.id.detail_adder);
        nameNumber=findViewById(R.id.name_number);
        orderName=findViewById(R.id.order_name);
        detailLl=findViewById(R.id.detail_ll);
        rlDetail3=findViewById(R.id.rl_detail3);
        shfwShouhuo=findViewById(R.id.shfw_shouhuo);
        chakanWuliu=findViewById(R.id.chakan_wuliu);
        tvYchang=findViewById(R.id.tv_ychang);
        chakanTv=findViewById(R.id.chakan_tv);
        ciTv=findViewById(R.id.ci_tv);
        sqshLl=findViewById(R.id.sqsh_ll);
        detialShouhou=findViewById(R.id.detial_shouhou);
        lxkehLl=findViewById(R.id.lxkeh_ll);
        qsTime=findViewById(R.id.qs_time);
        fhTime=findViewById(R.id.fh_time);
        fkTime=findViewById(R.id.fk_time);
        cjTime=findViewById(R.id.cj_time);
        qianshoutime=findViewById(R.id.qianshoutime);
        fhuotime=findViewById(R.id.fhuotime);
        fukuantime=findViewById(R.id.fukuantime);
        chaunjiantime=findViewById(R.id.chaunjiantime);
        orderNum=findViewById(R.id.order_num);
        shifukTv=findViewById(R.id.shifuk_tv);
        shipYunf=findViewById(R.id.ship_yunf);
        jifTv=findViewById(R.id.jif_tv);
        // Taps are ignored until detaildata is set, and only a successful Getdateil reply sets it,
        // so customer service opens only once the order has loaded.
        lxkehLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detaildata!=null){
                    ShopManager.startKefuActivity(Ipd_MyorderDetailActivity.this);
                }

            }
        });
        // Runs after every view above is bound, because the request it starts fills those views in
        // its callback.
        intview();
    }

    private void intview(){
        // Bundle.getInt returns 0 for a missing "type" key, and 0 selects the layout driven by
        // order_status.
        type=getIntent().getExtras().getInt("type");

        // The id goes into the field before Getdateil runs, because that request reads the field
        // rather than a parameter.
        id=getIntent().getExtras().getString("id");
        System.out.println("id"+id);
        tvName.setText("订单详情");
        Getdateil();

    }


    /**
     * Posts the order id to order_cancel. The reply's success field is compared with the string
     * "true", so any other value counts as failure and shows the server's msg.
     */
    private void order_cancel(String id){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Each call builds its own RxHttp. The anonymous Response subclass handles the reply in
        // onNext after calling super.onNext.
        RxHttp<BaseResult> http = new RxHttp<>();
        http.send(ApiManager.getService().order_cancel(map),
                new Response<BaseResult>(this,false,"") {
                    @Override
                    public void onNext(BaseResult BaseResult) {
                        super.onNext(BaseResult);
                        if (BaseResult.success.equals("true")){
                            System.out.println("success"+BaseResult.success);
                            Toast.makeText(Ipd_MyorderDetailActivity.this,"订单取消成功",Toast.LENGTH_SHORT).show();
                            // On success, an implicit broadcast with action "订单刷新" reaches any
                            // receiver registered for that action. finish() then returns to the
                            // previous screen.
                            Intent broad=new Intent("订单刷新");
                            sendBroadcast(broad);
                            finish();
                        }else {
                            // Appending "" turns a null msg into the text "null" before it reaches
                            // makeText.
                            Toast.makeText(Ipd_MyorderDetailActivity.this,BaseResult.msg+"",Toast.LENGTH_SHORT).show();
                        }
                    }});
    }
    // type：1 取消订单，2 确认收货，其他 删除订单
    public void Deleorder(String id, int type) {
        // Builds the confirmation dialog from ipd_layout_hint. Nothing is sent to the server until
        // the commit button is tapped. Every caller in this file passes the field id, with type 1,
        // 2 or 3.
        final Dialog dl = new Dialog(Ipd_MyorderDetailActivity.this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View filed = inflater.inflate(R.layout.ipd_layout_hint, null);
        TextView commitTv = (TextView) filed.findViewById(R.id.commit);
        TextView qchuTv = (TextView) filed.findViewById(R.id.qchu);
        // tv_message holds the question and tv_message2 the warning that the step cannot be
        // undone.
        TextView one=filed.findViewById(R.id.tv_message);
        TextView two=filed.findViewById(R.id.tv_message2);
        commitTv.setText("我确定");
        qchuTv.setText("再想想");
        // The message text follows the same split as the commit action. 1 is cancel, 2 is confirm
        // receipt, and anything else is delete; 3 is the only other value used in this file.
        if (type==1){
            one.setText("                  您确定要取消该商品吗！                  ");
            two.setText("                  取消后不可恢复                  ");
        }else if (type==2){
            one.setText("                  您确定要确定收货吗！                  ");
            two.setText("                  确认后不可恢复                  ");
        } else {
            one.setText("                  您确定要删除该商品吗！                  ");
            two.setText("                  删除后不可恢复                  ");
        }

        // 设置对话框布局

        dl.setCanceledOnTouchOutside(false);
        dl.setContentView(filed);
        dl.show();
        // The second button only dismisses the dialog, and no request is made.
        qchuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();

            }
        });
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dl.dismiss();
                // The dialog is dismissed before the request starts. Type 1 sends order_cancel,
                // type 2 sends order_cofirm, and every other value sends the order id to
                // order_delete.
                if (type==1){
                    order_cancel(id);

                }else if (type==2){
                    order_cofirm(id);
                }else {
                    order_delete(id);
                }
            }
        });

    }
    /**
     * Sends the order id to order_delete. Success is reported as an order deletion, followed by
     * the refresh broadcast and finish.
     */
    private void order_delete(String id){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        // Typed as BaseResult<String>, whereas cancel and confirm use the raw BaseResult. Only
        // success and msg are read either way.
        RxHttp<BaseResult<String>> http = new RxHttp<>();
        http.send(ApiManager.getService().order_delete(map),
                new Response<BaseResult<String>>(Ipd_MyorderDetailActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult<String> BaseResult) {
                        super.onNext(BaseResult);
                        if (BaseResult.success.equals("true")){
                            System.out.println("success"+BaseResult.success);
                            Toast.makeText(Ipd_MyorderDetailActivity.this,"订单删除成功",Toast.LENGTH_SHORT).show();
                            Intent broad=new Intent("订单刷新");
                            sendBroadcast(broad);
                            finish();
                        }else {
                            Toast.makeText(Ipd_MyorderDetailActivity.this,BaseResult.msg+"",Toast.LENGTH_SHORT).show();
                        }
                    }});
    }
    /**
     * Fetches the order through order_view. On success it fills every section and attaches the
     * click handlers, and each successful reply replaces earlier listeners, because
     * setOnClickListener keeps only one per view.
     */
    private void Getdateil(){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        RxHttp<BaseResult<recordbean>> http = new RxHttp<>();
        http.send(ApiManager.getService().order_view(map),
                new Response<BaseResult<recordbean>>(Ipd_MyorderDetailActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult<recordbean> BaseResult) {
                        super.onNext(BaseResult);
                        System.out.println(BaseResult.data);
                        if (BaseResult.success.equals("true")){
                            // detaildata is stored before any view is touched, so the listeners
                            // created below can read it when tapped.
                            detaildata=BaseResult.data;
                            // The add time fills both the order-time line at the top and the
                            // creation-time row.
                            detialContext.setText("下单时间："+ MyTimeUtils.getnormalStrTime(detaildata.getAddTime()));
                            chaunjiantime.setText("创建时间："+ MyTimeUtils.getnormalStrTime(detaildata.getAddTime()));
                            // A null or "0" time means the step has not happened, so its row is
                            // hidden. For example, an order with payTime "0" and shipTime "0"
                            // shows only its creation time and no pay or ship rows.
                            if (detaildata.getPayTime()!=null&& !detaildata.getPayTime().equals("0")){
                                fukuantime.setText("付款时间："+ MyTimeUtils.getnormalStrTime(detaildata.getPayTime()));
                                fkTime.setVisibility(View.VISIBLE);
                            }else {
                                fkTime.setVisibility(View.GONE);
                            }
                            if (detaildata.getShipTime()!=null && !detaildata.getShipTime().equals("0")){
                                fhuotime.setText("发货时间："+ MyTimeUtils.getnormalStrTime(detaildata.getShipTime()));
                                fhTime.setVisibility(View.VISIBLE);
                            }else {
                                fhTime.setVisibility(View.GONE);
                            }

                            // Sign time follows the same null-or-"0" rule. Each branch sets
                            // visibility both ways, so a reload always reflects the current value.
                            if (detaildata.getConfirmTime()!=null && !detaildata.getConfirmTime().equals("0")){
                                qianshoutime.setText("签收时间："+ MyTimeUtils.getnormalStrTime(detaildata.getConfirmTime()));
                                qsTime.setVisibility(View.VISIBLE);
                            }else {
                                qsTime.setVisibility(View.GONE);
                            }
                            // nameadd receives the receiver name and orderName receives the phone
                            // number from the order's addr object.
                            nameadd.setText(detaildata.getAddr().getTrueName());
                            orderName.setText(detaildata.getAddr().getMobile());
                            // The full address joins the area's grandparent name, its parent name,
                            // the area name and then area_info, with no separators. For example,
                            // "A", "B", "C" and info "D" give "ABCD". The area must have two
                            // ancestor levels.
                            nameNumber.setText(detaildata.getAddr().getArea().getParent().getParent().getAreaName()+
                                    detaildata.getAddr().getArea().getParent().getAreaName()+
                                    detaildata.getAddr().getArea().getAreaName()+
                                    detaildata.getAddr().getArea_info());
                            // The coupon and points lines are set only when the values are
                            // present; otherwise they keep whatever text the layout supplies.
                            if (detaildata.getCi()!=null) {
                                ciTv.setText("优惠券：" + detaildata.getCi().getCoupon().getCoupon_name());
                            }
                           if (detaildata.getIntegral()!=null){
                               // With integral 100 and deduction 1.00 this reads
                               // "积分抵扣：100积分抵扣¥1.00".
                               jifTv.setText("积分抵扣："+detaildata.getIntegral()+"积分抵扣¥"+detaildata.getDeduction());
                           }
                            // Prices are shown as the getters return them, prefixed with ¥, with
                            // no formatting or rounding here.
                            shipYunf.setText("运费："+"¥"+detaildata.getShip_price());
                            shifukTv.setText("实付款(含运费)："+"¥"+detaildata.getTotalPrice());
                            orderNum.setText("订单编号："+detaildata.getOrder_id());
                            goodsCart=detaildata.getGcs();
                            // The adapter is built on goodsCart; its remaining constructor
                            // arguments are fixed values.
                            ipd_paydetailAdater=new Ipd_paydetailAdater(Ipd_MyorderDetailActivity.this,goodsCart,3,"",0);
                            cartList.setAdapter(ipd_paydetailAdater);
                            cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_happytimeDetailActivity.class);
                                    intent.putExtra("type","0");
                                    intent.putExtra("goods_id",goodsCart.get(position).getGoods().getId());
                                    startActivity(intent);
                                }

                            });
                            // The status caption comes from the server's status_txt in every mode,
                            // including modes 1 to 4, which ignore order_status for the buttons.
                            detialTile.setText(detaildata.getStatus_txt());
                            // Mode 0 compares order_status with the strings "10", "20", "30" and
                            // "40". Modes 1 to 4 below repeat those same four layouts without
                            // checking the status.
                            if (type==0){
                                // Status "10": cancel goes through Deleorder type 1, and the right
                                // button opens payment. The details and after-sale sections are
                                // hidden.
                                if (detaildata.getOrder_status().equals("10")){
                                    tvYchang.setVisibility(View.GONE);
                                    chakanWuliu.setVisibility(View.VISIBLE);
                                    chakanWuliu.setText("取消订单");
                                    shfwShouhuo.setVisibility(View.VISIBLE);
                                    shfwShouhuo.setText("去付款");
                                    detailImg.setImageResource(R.mipmap.ipd_daifukuang);
                                    detailLl.setVisibility(View.GONE);
                                    sqshLl.setVisibility(View.GONE);
                                    // Cancel only opens the dialog. order_cancel runs after the
                                    // user commits there.
                                    chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Deleorder(id,1);
                                        }
                                    });
                                    shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // shop_ids is reset on each tap so repeated taps do
                                            // not accumulate. Goods ids 5 and 9 give "5,9,", and
                                            // the substring below drops the last comma to leave
                                            // "5,9".
                                            if (detaildata!=null) {
                                                shop_ids = "";
                                                for (int i = 0; i < detaildata.getGcs().size(); i++) {
                                                    String goodsid = detaildata.getGcs().get(i).getGoods().getId();
                                                    shop_ids = shop_ids + goodsid + ",";
                                                }
                                                // The payment screen receives the local order id,
                                                // the server's order number, the joined goods ids
                                                // and flag "2".
                                                Intent intent = new Intent(Ipd_MyorderDetailActivity.this, Ipd_OrderpayActivity.class);
                                                intent.putExtra("id", id);
                                                intent.putExtra("order_id", detaildata.getOrder_id());
                                                intent.putExtra("shop_ids", shop_ids.substring(0, shop_ids.length() - 1));
                                                intent.putExtra("flag", "2");
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                }else if (detaildata.getOrder_status().equals("20")){
                                    // Status "20": remind shipment calls order_alter, which leaves
                                    // the page open. Cancel still goes through the confirmation
                                    // dialog.
                                    tvYchang.setVisibility(View.GONE);
                                    chakanWuliu.setVisibility(View.VISIBLE);
                                    chakanWuliu.setText("取消订单");
                                    shfwShouhuo.setVisibility(View.VISIBLE);
                                    shfwShouhuo.setText("提醒发货");
                                    detailImg.setImageResource(R.mipmap.ipd_fahuo_img);
                                    detailLl.setVisibility(View.GONE);
                                    sqshLl.setVisibility(View.GONE);
                                    // Each tap sends a new reminder request; nothing here stops
                                    // repeated taps.
                                    shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            order_alter();
                                        }
                                    });
                                    chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Deleorder(id,1);
                                        }
                                    });
                                }else if (detaildata.getOrder_status().equals("30")){
                                    // Status "30": the buttons are extend receipt, view logistics
                                    // and confirm receipt, and the after-sale row opens with type
                                    // 1.
                                    tvYchang.setVisibility(View.VISIBLE);
                                    tvYchang.setText("延长收货");
                                    chakanWuliu.setVisibility(View.VISIBLE);
                                    chakanWuliu.setText("查看物流");
                                    shfwShouhuo.setVisibility(View.VISIBLE);
                                    shfwShouhuo.setText("确认收货");
                                    detailImg.setImageResource(R.mipmap.ipd_maijia_img);
                                    detailLl.setVisibility(View.GONE);
                                    sqshLl.setVisibility(View.VISIBLE);
                                    tvYchang.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A delay_flag of "0" opens the extension screen with
                                            // the order id; any other value only shows a toast.
                                            if (detaildata.getDelay_flag().equals("0")){
                                                Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_delayshActivity.class);
                                                intent.putExtra("id",id);
                                                startActivity(intent);
                                            }else {
                                                Toast.makeText(Ipd_MyorderDetailActivity.this,"该商品不可延长",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // Confirm receipt opens the dialog with type 2, which calls
                                    // order_cofirm on commit.
                                    shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Deleorder(id,2);
                                        }
                                    });
                                    // The logistics screen receives only the order id.
                                    chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_ckwuliuActivity.class);
                                            intent.putExtra("id",id);
                                            startActivity(intent);
                                        }
                                    });
                                    // The after-sale screen gets type 1 here and type 2 in the
                                    // status 40 layout.
                                    sqshLl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The goods list goes as a Serializable extra, so the
                                            // cast needs the runtime list class to implement
                                            // Serializable. TotalPrice and Ship_price are passed
                                            // as the getters return them.
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_aftersaleActivity.class);
                                            intent.putExtra("type",1);
                                            intent.putExtra("id",id);
                                            intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                            intent.putExtra("Ship_price",detaildata.getShip_price());
                                            intent.putExtra("shopdetail", (Serializable) goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                }else if (detaildata.getOrder_status().equals("40")){
                                    // Status "40": the left button deletes through Deleorder type
                                    // 3, which falls to order_delete. The right button opens
                                    // evaluation, and after-sale opens with type 2.
                                    tvYchang.setVisibility(View.VISIBLE);
                                    tvYchang.setText("删除订单");
                                    chakanWuliu.setVisibility(View.VISIBLE);
                                    chakanWuliu.setText("查看物流");
                                    shfwShouhuo.setVisibility(View.VISIBLE);
                                    shfwShouhuo.setText("去评价");
                                    detailImg.setImageResource(R.mipmap.ipd_daipj_img);
                                    detailLl.setVisibility(View.GONE);
                                    sqshLl.setVisibility(View.VISIBLE);
                                    chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_ckwuliuActivity.class);
                                            intent.putExtra("id",id);
                                            startActivity(intent);
                                        }
                                    });
                                    // The evaluation screen receives the order id and the goods
                                    // list so it can show each item.
                                    shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_issueevaluateActivity.class);
                                            intent.putExtra("id",id);
                                            intent.putExtra("shopdetail", (Serializable) goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                    sqshLl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_aftersaleActivity.class);
                                            intent.putExtra("type",2);
                                            intent.putExtra("id",id);
                                            intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                            intent.putExtra("Ship_price",detaildata.getShip_price());
                                            intent.putExtra("shopdetail",(Serializable)goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                    // Type 3 reaches the dialog's final else branch, so committing
                                    // deletes the order.
                                    tvYchang.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Deleorder(id,3);
                                        }
                                    });
                                }else {
                                    // Any other status hides all three action buttons. The details
                                    // and after-sale sections are not changed here.
                                    tvYchang.setVisibility(View.GONE);
                                    chakanWuliu.setVisibility(View.GONE);
                                    shfwShouhuo.setVisibility(View.GONE);
                                }
                            }else if (type==1){
                                // Mode 1 forces the status "10" layout, with cancel and pay,
                                // without reading order_status.
                                tvYchang.setVisibility(View.GONE);
                                chakanWuliu.setVisibility(View.VISIBLE);
                                chakanWuliu.setText("取消订单");
                                shfwShouhuo.setVisibility(View.VISIBLE);
                                shfwShouhuo.setText("去付款");
                                detailImg.setImageResource(R.mipmap.ipd_daifukuang);
                                detailLl.setVisibility(View.GONE);
                                sqshLl.setVisibility(View.GONE);
                                chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Deleorder(id,1);
                                    }
                                });
                                // Builds the same comma-joined goods ids as the pay handler in
                                // mode 0 before opening payment.
                                shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (detaildata!=null) {
                                            shop_ids = "";
                                            for (int i = 0; i < detaildata.getGcs().size(); i++) {
                                                String goodsid = detaildata.getGcs().get(i).getGoods().getId();
                                                shop_ids = shop_ids + goodsid + ",";
                                            }
                                            Intent intent = new Intent(Ipd_MyorderDetailActivity.this, Ipd_OrderpayActivity.class);
                                            intent.putExtra("id", id);
                                            intent.putExtra("order_id", detaildata.getOrder_id());
                                            intent.putExtra("shop_ids", shop_ids.substring(0, shop_ids.length() - 1));
                                            intent.putExtra("flag", "2");
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }else if (type==2){
                                // Mode 2 forces the status "20" layout, with cancel and remind
                                // shipment.
                                tvYchang.setVisibility(View.GONE);
                                chakanWuliu.setVisibility(View.VISIBLE);
                                chakanWuliu.setText("取消订单");
                                shfwShouhuo.setVisibility(View.VISIBLE);
                                shfwShouhuo.setText("提醒发货");
                                detailImg.setImageResource(R.mipmap.ipd_fahuo_img);
                                detailLl.setVisibility(View.GONE);
                                sqshLl.setVisibility(View.GONE);
                                shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order_alter();
                                    }
                                });
                                chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Deleorder(id,1);
                                    }
                                });
                            }else if (type==3){
                                // Mode 3 forces the status "30" layout, with extend receipt,
                                // logistics, confirm receipt and after-sale type 1.
                                tvYchang.setVisibility(View.VISIBLE);
                                tvYchang.setText("延长收货");
                                chakanWuliu.setVisibility(View.VISIBLE);
                                chakanWuliu.setText("查看物流");
                                shfwShouhuo.setVisibility(View.VISIBLE);
                                shfwShouhuo.setText("确认收货");
                                detailImg.setImageResource(R.mipmap.ipd_maijia_img);
                                detailLl.setVisibility(View.GONE);
                                sqshLl.setVisibility(View.VISIBLE);
                                tvYchang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Same delay_flag rule as in mode 0: only "0" opens the
                                        // extension screen.
                                        if (detaildata.getDelay_flag().equals("0")){
                                            Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_delayshActivity.class);
                                            intent.putExtra("id",id);
                                            startActivity(intent);
                                        }else {
                                            Toast.makeText(Ipd_MyorderDetailActivity.this,"该商品不可延长",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Deleorder(id,2);
                                    }
                                });
                                chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_ckwuliuActivity.class);
                                        intent.putExtra("id",id);
                                        startActivity(intent);
                                    }
                                });
                                // Same after-sale launch as status "30", using type 1 and the
                                // current goods list.
                                sqshLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_aftersaleActivity.class);
                                        intent.putExtra("type",1);
                                        intent.putExtra("id",id);
                                        intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                        intent.putExtra("Ship_price",detaildata.getShip_price());
                                        intent.putExtra("shopdetail", (Serializable) goodsCart);
                                        startActivity(intent);
                                    }
                                });
                            }else if (type==4){
                                // Mode 4 forces the status "40" layout, with delete, logistics,
                                // evaluate and after-sale type 2.
                                tvYchang.setVisibility(View.VISIBLE);
                                tvYchang.setText("删除订单");
                                chakanWuliu.setVisibility(View.VISIBLE);
                                chakanWuliu.setText("查看物流");
                                shfwShouhuo.setVisibility(View.VISIBLE);
                                shfwShouhuo.setText("去评价");
                                detailImg.setImageResource(R.mipmap.ipd_daipj_img);
                                detailLl.setVisibility(View.GONE);
                                sqshLl.setVisibility(View.VISIBLE);
                                chakanWuliu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_ckwuliuActivity.class);
                                        intent.putExtra("id",id);
                                        startActivity(intent);
                                    }
                                });
                                shfwShouhuo.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_issueevaluateActivity.class);
                                        intent.putExtra("id",id);
                                        intent.putExtra("shopdetail", (Serializable) goodsCart);
                                        startActivity(intent);
                                    }
                                });
                                // After-sale here passes type 2, matching status "40".
                                sqshLl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent=new Intent(Ipd_MyorderDetailActivity.this, Ipd_aftersaleActivity.class);
                                        intent.putExtra("type",2);
                                        intent.putExtra("id",id);
                                        intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                        intent.putExtra("Ship_price",detaildata.getShip_price());
                                        intent.putExtra("shopdetail",(Serializable)goodsCart);
                                        startActivity(intent);
                                    }
                                });
                                tvYchang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Deleorder(id,3);
                                    }
                                });
                            }
                            // The copy handler is attached in every mode, but only after a
                            // successful load, so before that the button has no handler.
                            chakanTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //获取剪贴板管理器
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    // android.text.ClipboardManager stores the server's order
                                    // number as plain text, which can then be pasted elsewhere.
                                    cm.setText(detaildata.getOrder_id());
                                    Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }else {
                            // On failure detaildata keeps its earlier value, and no handlers
                            // beyond those already attached are added.
                            Toast.makeText(Ipd_MyorderDetailActivity.this,BaseResult.msg+"",Toast.LENGTH_SHORT).show();
                        }
                    }});
    }
    /**
     * Posts the order id to order_cofirm to confirm receipt. Success broadcasts the refresh action
     * and closes the page; failure shows a fixed message instead of the server's msg.
     */
    private void order_cofirm(String id){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RxHttp<BaseResult> http = new RxHttp<>();
        http.send(ApiManager.getService().order_cofirm(map),
                new Response<BaseResult>(Ipd_MyorderDetailActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult BaseResult) {
                        super.onNext(BaseResult);
                        if (BaseResult.success.equals("true")){
                            System.out.println("success"+BaseResult.success);
                            // Ipd_ToastShow receives 1 on success and 0 on failure, the same
                            // convention order_alter uses.
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderDetailActivity.this,"收货成功",1);
                            Intent broad=new Intent("订单刷新");
                            sendBroadcast(broad);
                            finish();
                        }else {
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderDetailActivity.this,"收货失败",0);
                        }
                    }});
    }
    /**
     * Sends the field id, as the method takes no parameter. Unlike cancel, confirm and delete, it
     * neither broadcasts nor finishes, so the page stays open after a reminder.
     */
    private void order_alter(){
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        RxHttp<BaseResult> http = new RxHttp<>();
        http.send(ApiManager.getService().order_alter(map),
                new Response<BaseResult>(Ipd_MyorderDetailActivity.this,false,"") {
                    @Override
                    public void onNext(BaseResult BaseResult) {
                        super.onNext(BaseResult);
                        if (BaseResult.success.equals("true")){

                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderDetailActivity.this,"提醒成功",1);

                        }else {
                            // Failure shows the server's msg exactly as returned, with no ""
                            // appended.
                            Ipd_ToastShow.createToastConfig().ToastShow(Ipd_MyorderDetailActivity.this,BaseResult.msg,0);
                        }
                    }});
    }
}
