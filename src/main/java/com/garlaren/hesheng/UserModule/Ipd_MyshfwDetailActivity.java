/*
 * Shows one after-sale request (refund, return with refund, or exchange) whose type and id arrive
 * as intent extras, and lets the user act on it. onCreate binds the views and the static click
 * handlers, then intview sets titles and sections by type and calls Getdateil. Getdateil fetches
 * the record by id and fills in the timestamps, address, reason, photos, prices and goods list. It
 * then shows one of three action panels, chosen by type and order status. saleService_return posts
 * the same id to confirm receipt, and on success it returns result code 111 and closes the screen.
 * detaildata and goodsCart stay null until a fetch succeeds, so the handlers that read them are
 * attached only inside that callback.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_paydetailAdater;
import com.garlaren.hesheng.HappytimeModule.DetailFragmentModule.Ipd_EvaluateitemAdater;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Tool.PopupUtils;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.goodcartbean;
import com.garlaren.hesheng.bean.saleServicedetailbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_MyshfwDetailActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    TextView chakanTv;
    TextView detialFlag;
    RelativeLayout rlDetail1;
    TextView xieWuliu;
    RelativeLayout rlDetail2;
    TextView chakanWuliu;
    RelativeLayout detailAdder;
    TextView nameNumber;
    TextView orderName;
    TextView nameadd;
    ImageView cartImg;
    TextView shfwShouhuo;
    RelativeLayout rlDetail3;
    Ipd_Mylistview cartList;
    TextView ciTv;
    TextView jifTv;
    TextView tuikuanPrice;
    TextView tuikyy;
    TextView fhuostuts;
    TextView shifukTv;
    TextView shipYunf;
    TextView fukuantime;
    TextView fhuotime;
    TextView chaunjiantime;
    TextView orderNum;
    TextView tkshuom;
    GridView evalteGv;
    TextView tvNamePz;
    private RelativeLayout rl_photo;
    TextView shenqime;
    TextView qianshoutime;
    /**
     * Goods lines from the detail response. They feed the list adapter, the item clicks that open
     * a product, and the serialized extra sent to the reapply screen.
     */
    List<goodcartbean> goodsCart;
    Ipd_paydetailAdater ipd_paydetailAdater;
    FrameLayout comnt;
    /**
     * Shared Intent field that some click handlers overwrite before each startActivity; other
     * handlers use a local Intent instead.
     */
    private Intent intent;
    /**
     * After-sale record id from the "id" extra. It is sent as "id" in both requests and passed on
     * to the logistics screens, so intview must set it before any click or request uses it.
     */
    private String saleServiceId;
    /**
     * Detail record from the last successful fetch. It is null before that, which is why every
     * listener that reads it is registered inside the success branch.
     */
    private saleServicedetailbean detaildata;
    /**
     * Request kind from the "type" extra. By the titles set in intview, 0 is refund, 1 is return
     * with refund, and any other value is exchange.
     */
    private int type;
    /**
     * Photo entries from splitting the record's return_pic string on commas. The grid adapter and
     * the big-image popup both index into it by position.
     */
    private String[] return_pic;
    private TextView wctime;
    private TextView shenketime;
    private TextView tv_tuikuanshuom;
    private TextView tuikuanshuom;
    private TextView tuikuanmorry;
    private RelativeLayout rlmorry;
    private RelativeLayout rlhuowu;
    private TextView shipTime;

    /**
     * Inflates the layout and looks up every view first, because intview and the fetch callback
     * write to these fields and would throw on a null view. Only then does it wire the handlers
     * and start loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_shfwdateil);

        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
         wctime = (TextView) findViewById(R.id.wctime);
         shenketime = (TextView) findViewById(R.id.shenketime);
         shipTime = (TextView) findViewById(R.id.shipTime);
        tv_tuikuanshuom = (TextView) findViewById(R.id.tv_tuikuanshuom);
         tuikuanshuom = (TextView) findViewById(R.id.tuikuanshuom);
         tuikuanmorry = (TextView) findViewById(R.id.tuikuanmorry);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        rlmorry = (RelativeLayout) findViewById(R.id.rlmorry);
        rlhuowu = (RelativeLayout) findViewById(R.id.rlhuowu);
        // Back closes the screen without setting a result, unlike a successful receipt
        // confirmation, which sets 111.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        chakanTv = (TextView) findViewById(R.id.chakan_tv);
        detialFlag = (TextView) findViewById(R.id.detial_flag);
        rlDetail1 = (RelativeLayout) findViewById(R.id.rl_detail1);
        xieWuliu = (TextView) findViewById(R.id.xie_wuliu);
        rlDetail2 = (RelativeLayout) findViewById(R.id.rl_detail2);
        chakanWuliu = (TextView) findViewById(R.id.chakan_wuliu);
        detailAdder = (RelativeLayout) findViewById(R.id.detail_adder);
        nameNumber = (TextView) findViewById(R.id.name_number);
        orderName = (TextView) findViewById(R.id.order_name);
        nameadd = (TextView) findViewById(R.id.nameadd);
        cartImg = (ImageView) findViewById(R.id.cart_img);
        shfwShouhuo = (TextView) findViewById(R.id.shfw_shouhuo);
        rlDetail3 = (RelativeLayout) findViewById(R.id.rl_detail3);
        cartList = (Ipd_Mylistview) findViewById(R.id.cart_list);
        ciTv = (TextView) findViewById(R.id.ci_tv);
        jifTv = (TextView) findViewById(R.id.jif_tv);
        tuikuanPrice = (TextView) findViewById(R.id.tuikuan_price);
        tuikyy = (TextView) findViewById(R.id.tuikyy);
        fhuostuts = (TextView) findViewById(R.id.fhuostuts);
        shifukTv = (TextView) findViewById(R.id.shifuk_tv);
        shipYunf = (TextView) findViewById(R.id.ship_yunf);
        fukuantime = (TextView) findViewById(R.id.fukuantime);
        fhuotime = (TextView) findViewById(R.id.fhuotime);
        chaunjiantime = (TextView) findViewById(R.id.chaunjiantime);
        orderNum = (TextView) findViewById(R.id.order_num);
        tkshuom = (TextView) findViewById(R.id.tkshuom);
        evalteGv = (GridView) findViewById(R.id.evalte_gv);
        tvNamePz = (TextView) findViewById(R.id.tv_name_pz);
        shenqime = (TextView) findViewById(R.id.shenqime);
        qianshoutime = (TextView) findViewById(R.id.qianshoutime);

        // Opens the logistics view for this record. saleServiceId is read at click time, and by
        // then intview has already run at the end of onCreate.
        chakanWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_ckwuliuActivity.class);
                intent.putExtra("id", saleServiceId );
                startActivity(intent);
            }
        });

        // Confirms receipt of the goods through saleService_return; this handler does not check
        // the panel state itself.
        shfwShouhuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saleService_return();
            }
        });

        // Must come after all the findViewById calls, because intview sets texts and visibility on
        // these views before triggering the fetch.
        intview();
    }

    /**
     * Reads "type" and "id" from the launch extras, so the activity must be started with an extras
     * bundle, or getExtras() returns null and this throws. A missing "type" key makes
     * Bundle.getInt return 0, which selects the refund layout.
     */
    private void intview() {
        type = getIntent().getExtras().getInt("type");
        saleServiceId = getIntent().getExtras().getString("id");
        // Type 0 shows both rlmorry and rlhuowu. Type 1 shows rlmorry and hides rlhuowu. Any other
        // type hides both. The amount label gets the same text in all three cases.
        if (type == 0) {
            tvName.setText("退款详情");
            rlmorry.setVisibility(View.VISIBLE);
            rlhuowu.setVisibility(View.VISIBLE);
            tv_tuikuanshuom.setText("退款原因");
            tuikuanshuom.setText("退款说明");
            tuikuanmorry.setText("申请退款金额");
        } else if (type == 1) {
            tvName.setText("退款退货详情");
            rlmorry.setVisibility(View.VISIBLE);
            rlhuowu.setVisibility(View.GONE);
            tv_tuikuanshuom.setText("退款退货原因");
            tuikuanshuom.setText("退款退货说明");
            tuikuanmorry.setText("申请退款金额");
        } else {
            tvName.setText("换货详情");
            rlmorry.setVisibility(View.GONE);
            rlhuowu.setVisibility(View.GONE);
            tv_tuikuanshuom.setText("换货原因");
            tuikuanshuom.setText("换货说明");
            tuikuanmorry.setText("申请退款金额");
        }
        // Starts the network load only after the labels are set, so the static texts are already
        // in place when the data arrives.
        Getdateil();


    }

    /**
     * Sends the record id to saleService_view through RxHttp and fills the screen in the onNext
     * callback. Only onNext is overridden here, so any other outcome is left to the Response base
     * class.
     */
    private void Getdateil() {
        System.out.println("id---------------" + saleServiceId);
        Map<String, String> params = new HashMap<>();
        params.put("id", saleServiceId);
        RxHttp<BaseResult<saleServicedetailbean>> service = new RxHttp<>();
        service.send(ApiManager.getService().saleService_view(params),
                new Response<BaseResult<saleServicedetailbean>>(this,false,"") {
                    @Override
                    public void onNext(BaseResult<saleServicedetailbean> result) {
                        super.onNext(result);
                        System.out.println(String.valueOf(result.data));
                        // success is compared as the string "true", so any other value, including
                        // "false", goes to the error toast at the end.
                        if (result.success.equals("true")) {
                            detaildata = result.data;
                            // Each timestamp label is filled through MyTimeUtils.getnormalStrTime
                            // before its visibility is decided, so a hidden line still holds
                            // formatted text.
                            chaunjiantime.setText("创建时间："+ MyTimeUtils.getnormalStrTime(detaildata.getAddTime()));
                            fukuantime.setText("付款时间："+ MyTimeUtils.getnormalStrTime(detaildata.getPayTime()));
                            fhuotime.setText("发货时间："+ MyTimeUtils.getnormalStrTime(detaildata.getShipTime()));
                            qianshoutime.setText("收货时间："+ MyTimeUtils.getnormalStrTime(detaildata.getConfirmTime()));
                            shenqime.setText("申请时间："+MyTimeUtils.getnormalStrTime(detaildata.getReturn_applyTime()));
                            shenketime.setText("审核时间："+MyTimeUtils.getnormalStrTime(detaildata.getReturn_handleTime()));
                            wctime.setText("完成时间："+MyTimeUtils.getnormalStrTime( detaildata.getReturn_finishTime()));
                            shipTime.setText("发货时间："+MyTimeUtils.getnormalStrTime( detaildata.getReturn_seller_shipTime()));
                        // Every timestamp line is hidden when its raw value is "0" or empty; for
                        // example, a payTime of "0" hides the payment-time line. Each getter is
                        // dereferenced with equals, so a null value would throw here instead of
                        // hiding the line.
                        if (detaildata.getReturn_applyTime().equals("0") || detaildata.getReturn_applyTime().equals("")) {
                            shenqime.setVisibility(View.GONE);

                            } else {
                                shenqime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getPayTime().equals("0") || detaildata.getPayTime().equals("")) {
                                fukuantime.setVisibility(View.GONE);
                            } else {
                                fukuantime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getReturn_seller_shipTime().equals("0") || detaildata.getReturn_seller_shipTime().equals(""))  {
                                shipTime.setVisibility(View.GONE);
                            } else {
                                shipTime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getShipTime().equals("0") || detaildata.getShipTime().equals("")) {
                                fhuotime.setVisibility(View.GONE);
                            } else {
                                fhuotime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getReturn_finishTime().equals("0") || detaildata.getReturn_finishTime().equals(""))  {
                                wctime.setVisibility(View.GONE);
                            } else {
                                wctime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getConfirmTime().equals("0") || detaildata.getConfirmTime().equals(""))  {
                                qianshoutime.setVisibility(View.GONE);
                            } else {
                                qianshoutime.setVisibility(View.VISIBLE);
                            }
                            if (detaildata.getReturn_handleTime().equals("0") || detaildata.getReturn_handleTime().equals(""))  {
                                shenketime.setVisibility(View.GONE);
                            } else {
                                shenketime.setVisibility(View.VISIBLE);
                            }

                            // The address name and mobile number go into nameadd and orderName;
                            // the two views' ids do not match what they show.
                            fhuostuts.setText(detaildata.getReturn_goods_status());
                            nameadd.setText(detaildata.getAddr().getTrueName());
                            orderName.setText(detaildata.getAddr().getMobile());
                            tuikyy.setText(detaildata.getReturn_reason());
                            // The refund fee is shown as returned, with a ¥ prefix and no
                            // formatting.
                            tuikuanPrice.setText("¥" + detaildata.getReturn_fee());
                            tkshuom.setText(detaildata.getReturn_content());
                            // The photo row appears only when return_pic is non-null and
                            // non-empty. A value such as "a.jpg,b.jpg" splits into two entries,
                            // giving two grid cells.
                            if (detaildata.getReturn_pic() != null && !detaildata.getReturn_pic().equals("")) {
                                rl_photo.setVisibility(View.VISIBLE);
                                return_pic = detaildata.getReturn_pic().split(",");
                                Ipd_EvaluateitemAdater ipd_evaluateitemAdater = new Ipd_EvaluateitemAdater(Ipd_MyshfwDetailActivity.this, return_pic);
                                evalteGv.setAdapter(ipd_evaluateitemAdater);
                                // Tapping cell i opens a popup built from the whole return_pic
                                // array, starting at index i and anchored to the grid.
                                evalteGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        PopupUtils.showView(Ipd_MyshfwDetailActivity.this, PopupUtils.getBigImageView(Ipd_MyshfwDetailActivity.this, return_pic, i, Ipd_MyshfwDetailActivity.this, new PopupUtils.onSelectFinishListener() {
                                            @Override
                                            public void onSelectFinish(String path) {

                                            }

                                        }), getWindow(), evalteGv);
                                    }
                                });
                            } else {
                                rl_photo.setVisibility(View.GONE);
                            }
                            // Builds the full address by joining the area names from the outermost
                            // level (the area's parent's parent) inward, then area_info, with no
                            // separators. Every level of the area chain must be non-null.
                            nameNumber.setText(detaildata.getAddr().getArea().getParent().getParent().getAreaName() + detaildata.getAddr().getArea().getParent().getAreaName() + detaildata.getAddr().getArea().getAreaName() + detaildata.getAddr().getArea_info());
                            // The coupon and points lines are set only when their objects are
                            // non-null. Otherwise the views keep whatever text the layout gave
                            // them.
                            if (detaildata.getCi() != null) {
                                ciTv.setText("优惠券：" + detaildata.getCi().getCoupon().getCoupon_name());
                            }
                            if (detaildata.getIntegral() != null) {
                                jifTv.setText("积分抵扣：" + detaildata.getIntegral() + "积分抵扣¥" + detaildata.getDeduction());
                            }
                            shipYunf.setText("运费：¥" + detaildata.getShip_price());
                            shifukTv.setText("实付款(含运费)：¥" + detaildata.getTotalPrice());
                            // The order id is shown here and also copied by the chakanTv handler
                            // further down.
                            orderNum.setText("订单编号：" + detaildata.getOrder_id());

                            goodsCart = detaildata.getGcs();

                            // The list adapter receives the goods list plus the constant arguments
                            // 5, "" and 0.
                            ipd_paydetailAdater = new Ipd_paydetailAdater(Ipd_MyshfwDetailActivity.this,goodsCart,5,"",0);
                            cartList.setAdapter(ipd_paydetailAdater);
                            // Tapping row i opens the product screen with type "0" and the goods
                            // id of the i-th goods line.
                            cartList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    Intent intent8 = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_happytimeDetailActivity.class);
                                    intent8.putExtra("type","0");
                                    intent8.putExtra("goods_id",goodsCart.get(i).getGoods().getId());
                                    startActivity(intent8);
                                }
                            });
                            detialFlag.setText(detaildata.getStatus_txt());
                            // Exactly one of rlDetail1, rlDetail2 and rlDetail3 is made visible,
                            // based on type and the order status string. Status "49" always shows
                            // rlDetail2 with a reapply action, in all three types. Status "42"
                            // shows rlDetail2 with a logistics-entry action for types 1 and above.
                            // Status "45" shows rlDetail3 only for exchanges. Every other status
                            // shows rlDetail1.
                            if (type == 0) {
                                if (detaildata.getOrder_status().equals("49")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.VISIBLE);
                                    rlDetail3.setVisibility(View.GONE);

                                    // For rejected refunds, xieWuliu is relabelled to reapply for
                                    // after-sale service.
                                    xieWuliu.setText("重新申请售后");
                                    xieWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The reapply screen gets type 2, this record's id,
                                            // the total and shipping prices, and the goods list as
                                            // a Serializable extra.
                                            Intent intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_aftersaleActivity.class);
                                            intent.putExtra("type", 2);
                                            intent.putExtra("id",saleServiceId);
                                            intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                            intent.putExtra("Ship_price",detaildata.getShip_price());
                                            intent.putExtra("shopdetail", (Serializable) goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    rlDetail1.setVisibility(View.VISIBLE);
                                    rlDetail2.setVisibility(View.GONE);
                                    rlDetail3.setVisibility(View.GONE);
                                }
                            } else if (type == 1) {
                                if (detaildata.getOrder_status().equals("42")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.VISIBLE);
                                    rlDetail3.setVisibility(View.GONE);
                                    // In the "42" case, xieWuliu keeps its layout text and opens
                                    // the logistics-entry screen for this record id.
                                    xieWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_TxlogisticsActivity.class);
                                            intent.putExtra("id", saleServiceId);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (detaildata.getOrder_status().equals("49")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.VISIBLE);
                                    rlDetail3.setVisibility(View.GONE);
                                    xieWuliu.setText("重新申请售后");
                                    xieWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_aftersaleActivity.class);
                                            intent.putExtra("type", 2);
                                            intent.putExtra("id", saleServiceId);
                                            intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                            intent.putExtra("Ship_price",detaildata.getShip_price());
                                            intent.putExtra("shopdetail", (Serializable) goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    rlDetail1.setVisibility(View.VISIBLE);
                                    rlDetail2.setVisibility(View.GONE);
                                    rlDetail3.setVisibility(View.GONE);
                                }
                            } else {
                                // The exchange branch repeats the type 1 cases and adds status
                                // "45", which is the only path that shows rlDetail3.
                                if (detaildata.getOrder_status().equals("42")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.VISIBLE);
                                    rlDetail3.setVisibility(View.GONE);
                                    xieWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_TxlogisticsActivity.class);
                                            intent.putExtra("id", saleServiceId);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (detaildata.getOrder_status().equals("49")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.VISIBLE);
                                    rlDetail3.setVisibility(View.GONE);
                                    xieWuliu.setText("重新申请售后");
                                    xieWuliu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(Ipd_MyshfwDetailActivity.this, Ipd_aftersaleActivity.class);
                                            intent.putExtra("type", 2);
                                            intent.putExtra("id", saleServiceId);
                                            intent.putExtra("TotalPrice",detaildata.getTotalPrice());
                                            intent.putExtra("Ship_price",detaildata.getShip_price());
                                            intent.putExtra("shopdetail", (Serializable) goodsCart);
                                            startActivity(intent);
                                        }
                                    });
                                } else if (detaildata.getOrder_status().equals("45")) {
                                    rlDetail1.setVisibility(View.GONE);
                                    rlDetail2.setVisibility(View.GONE);
                                    rlDetail3.setVisibility(View.VISIBLE);
                                } else {
                                    rlDetail1.setVisibility(View.VISIBLE);
                                    rlDetail2.setVisibility(View.GONE);
                                    rlDetail3.setVisibility(View.GONE);
                                }
                            }
                            // The copy handler is registered only after a successful fetch, so
                            // before data arrives a tap copies nothing. It uses the android.text
                            // ClipboardManager and puts the order id on the clipboard as plain
                            // text.
                            chakanTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    // 将文本内容放到系统剪贴板里。
                                    cm.setText(detaildata.getOrder_id());
                                    Toast.makeText(getApplicationContext(), "已复制", Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // The server message is shown with +"" appended, so a null msg shows
                            // as the text "null" instead of throwing.
                            Toast.makeText(Ipd_MyshfwDetailActivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Posts the record id to saleService_return_cofirm. On success, it shows a toast, sets result
     * code 111 with an empty Intent and finishes, so the launching screen can react to that code.
     * On failure, it shows the server message and leaves the screen open.
     */
    private void saleService_return() {

        Map<String, String> params = new HashMap<>();
        params.put("id", saleServiceId);
        RxHttp<BaseResult> service = new RxHttp<>();
        service.send(ApiManager.getService().saleService_return_cofirm(params),
                new Response<BaseResult>(this,false,"") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);

                        // As in Getdateil, only the exact string "true" counts as success.
                        if (result.success.equals("true")) {
                            System.out.println("success" + result.success);
                            Toast.makeText(Ipd_MyshfwDetailActivity.this, "收货成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent();
                            // setResult is called before finish so that the result reaches the
                            // caller; an empty Intent is enough because the caller only gets the
                            // code.
                            setResult(111, intent);
                            finish();
                        } else {
                            Toast.makeText(Ipd_MyshfwDetailActivity.this, result.msg + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }
}
