/*
 * Shows the details of one group-buy order. The order is opened with the string extras type and
 * order_id. onCreate binds the views, and intview then reads the extras, sets the header to a
 * success state for type "0" or a failure state otherwise, and calls getHsGrouped. getHsGrouped
 * posts order_id and, on a "true" success flag, fills the address, goods, price, member grid and
 * time fields from the response. The copy and goods-row click listeners are only attached after
 * that response arrives, since both read the detail field it sets.
 */
package com.garlaren.hesheng.UserModule;

import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Adater.Ipd_mygrouppeAdater;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.bean.getHsGroupedbean;
import com.garlaren.hesheng.bean.hsUsersbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ipd_MyyichentuanDetailActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    FrameLayout comnt;
    TextView countTv;
    TextView chengtuantime;
    TextView cjtime;
    TextView orderId;
    TextView cartMorry;
    TextView hejiTv;
    LinearLayout shibaiTv;
    ImageView cartImg;
    TextView nameadd;
    TextView orderName;
    TextView nameNumber;
    ImageView cartZuo;
    RelativeLayout detailAdder;
    ImageView cartPhoto;
    TextView cartName;
    TextView cartCotext;
    TextView cartNum;
    Ipd_Gridview ipdPintuanGridView;
    LinearLayout ipdPayLl;
    TextView chakanTv;
    ImageView imFlag;
    TextView tvContext;
    LinearLayout chenggonTv;
    private String type = "";
    private String order_id = "";
    /**
     * Set only by a successful getHsGrouped response. The two click listeners read it later.
     */
    getHsGroupedbean detail;
    Ipd_mygrouppeAdater ipd_mygrouppeAdater;
    RelativeLayout rl_detail_gruod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_yichentuan);
        back = findViewById(R.id.back);
        tvName = findViewById(R.id.tv_name);
        comnt = findViewById(R.id.comnt);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countTv = findViewById(R.id.countTv);
        chengtuantime = findViewById(R.id.chengtuantime);
        cjtime = findViewById(R.id.cjtime);
        orderId = findViewById(R.id.order_id);
        cartMorry = findViewById(R.id.cartMorry);
        hejiTv = findViewById(R.id.heji_tv);
        shibaiTv = findViewById(R.id.shibai_tv);
        comnt = findViewById(R.id.comnt);
        cartImg = findViewById(R.id.cart_img);
        nameadd = findViewById(R.id.nameadd);
        orderName = findViewById(R.id.order_name);
        nameNumber = findViewById(R.id.name_number);
        cartZuo = findViewById(R.id.cart_zuo);
        detailAdder = findViewById(R.id.detail_adder);
        rl_detail_gruod=findViewById(R.id.rl_detail_gruod);
        cartPhoto = findViewById(R.id.cart_photo);
        cartName = findViewById(R.id.cart_name);
        cartCotext = findViewById(R.id.cart_cotext);
        cartNum = findViewById(R.id.cart_num);
        ipdPintuanGridView = findViewById(R.id.ipd_pintuan_grid_view);
        ipdPayLl = findViewById(R.id.ipd_pay_ll);
        chakanTv = findViewById(R.id.chakan_tv);
        imFlag = findViewById(R.id.im_flag);
        tvContext = findViewById(R.id.tv_context);
        chenggonTv = findViewById(R.id.chenggon_tv);
        intview();
    }

    private void intview() {
        // getExtras() and the type extra must both be present; a null type fails at the equals
        // call below.
        type = getIntent().getExtras().getString("type");
        order_id = getIntent().getExtras().getString("order_id");
        //0 成功 1失败
        if (type.equals("0")) {
            tvName.setText("已成团详情");
            tvContext.setText("恭喜您，拼团成功");
            imFlag.setImageResource(R.mipmap.ipd_paychenggong);
            chenggonTv.setVisibility(View.VISIBLE);
            shibaiTv.setVisibility(View.GONE);
        } else {
            tvName.setText("已成团详情");
            tvContext.setText("很抱歉，拼团失败");
            imFlag.setImageResource(R.mipmap.ipd_pintuanshibai);
            chenggonTv.setVisibility(View.GONE);
            shibaiTv.setVisibility(View.VISIBLE);
        }
        getHsGrouped();


    }







    /**
     * Members already in the group, taken from the response. Its size is subtracted from the group
     * size to count the open slots.
     */
    private List<hsUsersbean> hsUsers;
    /**
     * 已成团详情
     */
    public void getHsGrouped() {
        System.out.println("order_id" + order_id);
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        new RxHttp<>().send(ApiManager.getService().getHsGrouped(map), new Response<BaseResult<getHsGroupedbean>>(Ipd_MyyichentuanDetailActivity.this,true,"") {
            @Override
            public void onNext(BaseResult<getHsGroupedbean> result) {
                super.onNext(result);
                // success is compared as the string "true"; anything else only shows result.msg in
                // a toast.
                if (result.success.equals("true")) {
                    detail = result.data;
                    nameadd.setText(detail.getApiAddress().getTrueName());
                     orderName.setText(detail.getApiAddress().getMobile());
                    // Builds the address from the grandparent area name, then the parent and the
                    // area itself, then area_info, joined with no separator. Every level of the
                    // area chain must be non-null.
                    nameNumber .setText   (detail.getApiAddress().getArea().getParent().getParent().getAreaName()+detail.getApiAddress().getArea().getParent().getAreaName()+ detail.getApiAddress().getArea().getAreaName() + detail.getApiAddress().getArea_info());
                    cartName.setText(detail.getGoods_name());
                    cartMorry.setText("¥"+detail.getPrice());
                    cartCotext.setText(detail.getSpec_info());
                    // count is the group size as a string, shown with the group-size suffix.
                    cartNum.setText(detail.getCount() +"人团");
                    Glide.with(Ipd_MyyichentuanDetailActivity.this).load("http://app-images.example/"+detail.getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(cartPhoto);

                    // Shows the shipping price inside the label and the total price after it, both
                    // prefixed with ¥.
                    hejiTv.setText("实付款(含运费¥"+detail.getShip_price()+")：¥"+detail.getTotalPrice());
                    hsUsers=detail.getHsUsers();
                    // Open slots are the group size minus the members so far. For example, a count
                    // of "5" with 3 users shows 2. count must parse as an int, or parseInt throws.
                    countTv.setText((Integer.parseInt(detail.getCount())-hsUsers.size())+"");
                    // The adapter gets both the member list and the full group size, parsed again
                    // from count.
                    ipd_mygrouppeAdater = new Ipd_mygrouppeAdater(Ipd_MyyichentuanDetailActivity.this,hsUsers,Integer.parseInt(detail.getCount()));
                    ipdPintuanGridView.setAdapter(ipd_mygrouppeAdater);
                    orderId.setText("订单编号："+detail.getOrder_id());

                     cjtime.setText("创建时间："+detail.getBeginTime());
                     chengtuantime.setText("成团时间："+detail.getEndTime());
                     // Copies the order id to the clipboard using the android.text
                     // ClipboardManager's setText, then confirms with a short toast.
                     chakanTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                            cmb.setText(detail.getOrder_id());
                            Toast.makeText(getApplicationContext(),"已复制",Toast.LENGTH_SHORT).show();

                        }
                    });
                    // Opens the goods detail screen with type "0" and the goods_id of this order.
                    rl_detail_gruod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent(Ipd_MyyichentuanDetailActivity.this, Ipd_happytimeDetailActivity.class);
                            intent.putExtra("type","0");

                            intent.putExtra("goods_id",detail.getGoods_id());
                            startActivity(intent);
                        }
                    });
                } else {
                    // On failure no fields are filled and no listeners are attached, so the views
                    // keep their layout defaults.
                    Toast.makeText(Ipd_MyyichentuanDetailActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
