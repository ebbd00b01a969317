/*
 * Shows one product's detail page: it loads the product by the goods_id extra and ends in either a
 * cart add or a direct purchase. onCreate binds the views and click handlers, then intview calls
 * Getdatail. On success, Getdatail fills goodslist, derives the sale type, fills the price,
 * countdown, combo and recommendation sections, adds the detail and review fragments and builds
 * the spec popup with showPopupWindow. The popup's spec list reports each choice back through
 * load_goods_gsp, which updates gsp, price, count and the stock state that add_goods_cart later
 * sends. For special-sale goods, a Timer and timeHandler share the hours, minutes and miao fields
 * to tick a countdown once per second.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_happytimeDetailGv1Adater;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_happytimeDetailGv2Adater;
import com.garlaren.hesheng.HappytimeModule.Adater.PropertyAdapter;
import com.garlaren.hesheng.HappytimeModule.DetailFragmentModule.DetailFragment;
import com.garlaren.hesheng.HappytimeModule.DetailFragmentModule.EvaluateFragment;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Tool.PopupUtils;
import com.garlaren.hesheng.Tool.datail_interfact;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.Utils.Banner.CusConvenientBanner;
import com.garlaren.hesheng.Utils.DensityUtil;
import com.garlaren.hesheng.Utils.HoverScrollView;
import com.garlaren.hesheng.Utils.Ipd_ToastShow;
import com.garlaren.hesheng.Utils.ScreenUtils;
import com.garlaren.hesheng.bean.Imglistbean;
import com.garlaren.hesheng.bean.addcartbean;
import com.garlaren.hesheng.bean.goodsdetailbean;
import com.garlaren.hesheng.bean.loadgoodsgspbean;
import com.garlaren.hesheng.bean.lsSpecificationsbean;
import com.garlaren.hesheng.bean.tuijshopbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the carousel's item-click listener, as the datail_interfact callback handed to
 * PropertyAdapter, and as the scroll listener of mHsv.
 */
public class Ipd_happytimeDetailActivity extends IPD_BaseActivity implements OnItemClickListener, datail_interfact, HoverScrollView.OnScrollListener {
    /**
     * Image entries for the carousel, replaced by the loaded goods' image list; its first path
     * also feeds the share thumbnail and the popup photo, each behind a size check.
     */
    List<Imglistbean> banner=new ArrayList<>();
    CusConvenientBanner convenientBanner;
    LinearLayout back;
    GridView grid,grid2;
    TextView ipdDetailSheng;

    private TextView detail_yuexiaol;
    private TextView tv_name;
    private TextView detail_fahuodi;
    /**
     * When checked, the combo price and combo goods id replace the single item's price and id,
     * both in the popup price label and in add_goods_cart.
     */
    CheckBox cbAgree;
    LinearLayout ipdGouwuche;
    private LinearLayout ll_hand;
    private LinearLayout kefu_ll;
    ImageView detialLlImg,detialLlImg1;
    TextView detialLl,detialLl1;
    ImageView detialLlPjiaimg,detialLlPjiaimg1;
    private ImageView fxiang;
    TextView detialLlPjia,detialLlPjia1;
    TextView detialPjialine1,detialPjialine11;
    TextView detialPjialine2,detialPjialine21;
   FrameLayout flDetial;
    TextView jiaruGouwuche;
    TextView lijigoumai;
    FrameLayout shart;
    TextView jiaruGouwucheMorry;
    LinearLayout jiaruGouwucheLl,jiaruGouwucheLl2;
    TextView lijigoumaMprry;

    TextView detailName;
    TextView detailContext;
    TextView detailPrice;
    LinearLayout collectLl;
    ImageView collectImg;
    TextView collectName;

    private LinearLayout ll_detail,ll_detail1;
    private LinearLayout ll_pjia,ll_pjia1;

    private Intent intent;
    private LayoutInflater layoutInflater;
    private FragmentManager fragmentManager;
    DetailFragment detailFragment;
    EvaluateFragment evaluateFragment;

    //底部弹窗
    private PopupWindow popupWindowbj;
    private PopupWindow popupWindowshart;
    private TextView cart_name;
    private TextView cart_price;
    private TextView cart_count;
    private TextView test;
    private ImageView add,jian,cart_num,cart_photo;
    private TextView ipd_lijigoumai,ipd_jiaru,jiaru_gouwuche_morry,lijigouma_mprry;
    private ListView detail_ppwindow_gv;
    private LinearLayout  jiaru_ll,goumai_ll,fl_bg;
    /**
     * Gate for the popup's two action buttons: true only while the shown stock is above zero.
     * showPopupWindow sets it from goods inventory and load_goods_gsp sets it from the chosen
     * spec's count.
     */
    private boolean isclick;
    public LinearLayout ll_parent;
    //商品id
    private String type="",goods_id="";
    /**
     * Set once Getdatail succeeds and null until then, which is why the tab, popup, share and
     * service clicks check it first.
     */
    private goodsdetailbean goodslist;

    //推荐商品
    private List<tuijshopbean> tuijshopbeanlist=new ArrayList<>();
    TextView detailPriceXianshi,detailPriceTime;

    private PropertyAdapter propertyAdapter;
     /**
      * Starts true, is overwritten from the loaded goods' collect flag, and is then flipped by
      * delcollect and collect after the server confirms.
      */
     public boolean collect=true;//是否已收藏
    private String mulitId="";//如果已收藏 则返回id，用于取消收藏
    /**
     * Spec groups of the goods. When empty, the popup buttons skip the spec check; otherwise gsp
     * must be non-empty before adding or buying.
     */
    private List<lsSpecificationsbean> lsSpecificationslv=new ArrayList<>();
    public HoverScrollView mHsv;
    /**
     * gsp holds the spec key last reported by load_goods_gsp and is cleared after a successful
     * cart add. price is the unit price sent by add_goods_cart; it is set by Getdatail for types 0
     * and 2, by load_goods_gsp, by the popup buttons for type 1, and by the combo price when
     * cbAgree is checked.
     */
    public String gsp="",price="";
    private boolean isRun=true;
    private FrameLayout fl_yuanjia;
    private TextView detail_yunjiaprice;
    /**
     * Undiscounted spec price recorded by load_goods_gsp for type 1 goods; it becomes the unit
     * price when such goods are added to the cart after a spec is chosen.
     */
    private String price1;
    private LinearLayout xiangshi;
    ProgressBar pbProgressbar;
    private LinearLayout mHoverLayoutTop;
    RelativeLayout xianshiDetail;
    TextView qinaggTv;
    TextView ipdZuhePrice;
    LinearLayout llCombin;
    HorizontalScrollView horizontalScrollView2,horizontalScrollView;


    /**
     * Runs on the main thread and repaints the countdown each time startRun's timer posts: what 1
     * counts toward the sale's start, what 2 toward its end. Each tick first calls computeTime, so
     * the shown time drops by one second. Once all three parts are zero or less, it shows zeros
     * and cancels the timer, so no more ticks arrive.
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //时 分 秒  形式的倒计时
                if (hours <= 0 && minutes <= 0 && miao <= 0) {
                    if (detailPriceTime != null) {
                        detailPriceTime.setText("距离开始剩：00:00:00");
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    computeTime();
                    if (detailPriceTime != null) {
                        detailPriceTime.setText("距离开始剩：" + String.format("%02d", hours)
                                + ":" + String.format("%02d", minutes)
                                + ":" + String.format("%02d", miao));
                    }
                }
            }
            if (msg.what == 2) {
                //时 分 秒  形式的倒计时
                if (hours <= 0 && minutes <= 0 && miao <= 0) {
                    if (detailPriceTime != null) {
                        detailPriceTime.setText("距离结束剩：00:00:00");
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    computeTime();
                    if (detailPriceTime != null) {
                        detailPriceTime.setText("距离结束剩：" + String.format("%02d", hours)
                                + ":" + String.format("%02d", minutes)
                                + ":" + String.format("%02d", miao));
                    }
                }
            }
        }
    };

    /**
     * Non-null only while a countdown runs; the handler cancels and nulls it at zero, and so does
     * onDestroy.
     */
    private Timer timer;
    /**
     * The three countdown parts are seeded in Getdatail from a millisecond difference and
     * decremented by computeTime on each handler message.
     */
    long hours;
    long minutes;
    long miao;//时间显示值
    Date d1;
    Date d2;
    Date d3;

    /**
     * Subtracts one second with borrow: seconds below zero wrap to 59 and take a minute, and
     * minutes below zero wrap to 59 and take an hour. Example: 01:00:00 becomes 00:59:59 after the
     * seconds and then the minutes borrow.
     */
    private void computeTime() {
        miao--;
        if (miao < 0) {
            //分钟少一，秒变59
            minutes--;
            miao = 59;
            if (minutes < 0) {
                //分钟变59，小时少一
                minutes = 59;
                hours--;
            }
        }
    }

    /**
     * Schedules a TimerTask on its own timer thread with no delay and a 1000 ms period. The task
     * only posts a message whose what is p, because views may be touched only on the main thread,
     * where timeHandler handles it. The zero delay means the first tick, and so the first
     * decrement, comes at once.
     */
    private void startRun(final int p) {
        //初始化定时器
        timer = new Timer("321");
        //每秒执行一次
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //利用handler更新UI
                Message msg = Message.obtain();
                msg.what =p ;//消息标识
                timeHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }
    /**
     * Registers with AppManager, binds every view in the layout, attaches the click and scroll
     * handlers, then calls intview to start loading. Several handlers read goodslist and popup
     * fields that exist only after that load completes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_happytimedetail);

        convenientBanner= (CusConvenientBanner) findViewById(R.id.convenientBanner);
        back=(LinearLayout)findViewById(R.id.back);
        xiangshi=(LinearLayout) findViewById(R.id.xiangshi);
        ll_detail1=(LinearLayout) findViewById(R.id.ll_detail1);
        detail_yunjiaprice=(TextView) findViewById(R.id.detail_yunjiaprice);
        ll_parent=(LinearLayout) findViewById(R.id.ll_parent);
        ll_pjia=(LinearLayout) findViewById(R.id.ll_pjia);
        ll_pjia1=(LinearLayout) findViewById(R.id.ll_pjia1);
        ll_detail=(LinearLayout) findViewById(R.id.ll_detail);
        fl_bg=(LinearLayout) findViewById(R.id.fl_bg);
        mHoverLayoutTop=(LinearLayout)findViewById(R.id.mHoverLayoutTop);
        ipdDetailSheng=(TextView) findViewById(R.id.ipd_detail_sheng);
        detail_fahuodi=(TextView) findViewById(R.id.detail_fahuodi);
        detail_yuexiaol=(TextView) findViewById(R.id.detail_yuexiaol);
        tv_name=(TextView) findViewById(R.id.tv_name);
        cbAgree=(CheckBox)findViewById(R.id.cb_agree);
        grid=(GridView) findViewById(R.id.grid);
        horizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        grid2=(GridView) findViewById(R.id.grid2);
        horizontalScrollView2=(HorizontalScrollView) findViewById(R.id.horizontalScrollView2);

        ipdGouwuche=(LinearLayout)findViewById(R.id.ipd_gouwuche);
        ll_hand=(LinearLayout) findViewById(R.id.ll_hand);

        kefu_ll=(LinearLayout) findViewById(R.id.kefu_ll);
        detialLlImg=(ImageView) findViewById(R.id.detial_ll_img);
        detialLlImg1=(ImageView) findViewById(R.id.detial_ll_img1);

        detialLl=(TextView) findViewById(R.id.detial_ll);
        detialLl1=(TextView) findViewById(R.id.detial_ll1);

        detialLlPjiaimg=(ImageView) findViewById(R.id.detial_ll_pjiaimg);
        detialLlPjiaimg1=(ImageView) findViewById(R.id.detial_ll_pjiaimg1);
        fxiang=(ImageView) findViewById(R.id.fxiang);
        detialLlPjia=(TextView) findViewById(R.id.detial_ll_pjia);
        detialLlPjia1=(TextView) findViewById(R.id.detial_ll_pjia1);
        detialPjialine1=(TextView) findViewById(R.id.detial_pjialine_1);
        detialPjialine11=(TextView) findViewById(R.id.detial_pjialine_11);
        detialPjialine2=(TextView) findViewById(R.id.detial_pjialine_2);
        detialPjialine21=(TextView) findViewById(R.id.detial_pjialine_21);
        flDetial=(FrameLayout) findViewById(R.id.fl_detial);
        jiaruGouwuche=(TextView)findViewById(R.id.jiaru_gouwuche);
        mHsv = (HoverScrollView)findViewById(R.id.nestedscollview);
        lijigoumai=(TextView)findViewById(R.id.lijigoumai);
        shart=(FrameLayout) findViewById(R.id.shart);
        jiaruGouwucheMorry=(TextView)findViewById(R.id.jiaru_gouwuche_morry);
        jiaruGouwucheLl=(LinearLayout)findViewById(R.id.jiaru_gouwuche_ll);
        lijigoumaMprry=(TextView)findViewById(R.id.lijigouma_mprry);
        jiaruGouwucheLl2=(LinearLayout)findViewById(R.id.jiaru_gouwuche_ll2);
        detailName=(TextView)findViewById(R.id.detail_name);
        detailContext=(TextView)findViewById(R.id.detail_context);
        detailPrice=(TextView)findViewById(R.id.detail_price);
        collectLl=(LinearLayout)findViewById(R.id.collect_ll);
        collectImg=(ImageView)findViewById(R.id.collect_img);
         collectName=(TextView)findViewById(R.id.collect_name);
        detailPriceXianshi=(TextView)findViewById(R.id.detail_price_xianshi);
        detailPriceTime=(TextView)findViewById(R.id.detail_price_time);
        pbProgressbar=(ProgressBar) findViewById(R.id.pb_progressbar);
        xianshiDetail=(RelativeLayout)findViewById(R.id.xianshi_detail);
         qinaggTv=(TextView)findViewById(R.id.qinagg_tv);
        ipdZuhePrice=(TextView)findViewById(R.id.ipd_zuhe_price);
        llCombin=(LinearLayout)findViewById(R.id.ll_combin);

        // The cart icon and shart both open the cart screen behind the same token check.
        ipdGouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty token counts as logged out and starts the login screen with
                // argument 0 instead of opening the cart.
                if(ShopManager.getInstance().getUserToken()==null||ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }else{
                    Ipd_ShoppingCartActivity.startFromDetail(Ipd_happytimeDetailActivity.this);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Toggles the favorite: with collect true, delcollect removes it by mulitId; otherwise
        // collect adds it. The icon and text change only after the server confirms.
        collectLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShopManager.getInstance().getUserToken()==null||ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }else {
                    if(collect){
                    delcollect(mulitId);
                    }else{
                        collect();
                    }
                }

            }
        });

        // The detail and review tabs exist in two copies, with and without a trailing 1, and every
        // tab click recolors both copies so they stay in sync. Clicks on the copies ending in 1
        // also scroll mHsv to size, the offset at which onScroll shows mHoverLayoutTop.
        ll_detail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goodslist!=null) {
                    detialLlImg.setImageResource(R.mipmap.ipd_detial);
                    detialLl.setTextColor(0xffE4757C);
                    detialPjialine1.setVisibility(View.VISIBLE);

                    detialLlPjiaimg.setImageResource(R.mipmap.ipd_dpjia_feise);
                    detialLlPjia.setTextColor(0xff333333);
                    detialPjialine2.setVisibility(View.GONE);


                    detialLlImg1.setImageResource(R.mipmap.ipd_detial);
                    detialLl1.setTextColor(0xffE4757C);
                    detialPjialine11.setVisibility(View.VISIBLE);

                    detialLlPjiaimg1.setImageResource(R.mipmap.ipd_dpjia_feise);
                    detialLlPjia1.setTextColor(0xff333333);
                    detialPjialine21.setVisibility(View.GONE);
                    setTabSelection(0);
                    mHsv.scrollTo(0, size);
                }
            }
        });

        ll_pjia1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(goodslist!=null){
                    detialLlImg.setImageResource(R.mipmap.ipd_detail_huise);
                    detialLl.setTextColor(0xff333333);
                    detialPjialine1.setVisibility(View.GONE);

                    detialLlPjiaimg.setImageResource(R.mipmap.ipd_pjia);
                    detialLlPjia.setTextColor(0xffE4757C);
                    detialPjialine2.setVisibility(View.VISIBLE);


                    detialLlImg1.setImageResource(R.mipmap.ipd_detail_huise);
                    detialLl1.setTextColor(0xff333333);
                    detialPjialine11.setVisibility(View.GONE);

                    detialLlPjiaimg1.setImageResource(R.mipmap.ipd_pjia);
                    detialLlPjia1.setTextColor(0xffE4757C);
                    detialPjialine21.setVisibility(View.VISIBLE);
                    setTabSelection(1);
                    mHsv.scrollTo(0, size);
                }
            }
        });

        // Same recoloring as the handler above but without scrolling, so the page stays where it
        // is.
        ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(goodslist!=null){
                detialLlImg.setImageResource(R.mipmap.ipd_detial);
                detialLl.setTextColor(0xffE4757C);
                detialPjialine1.setVisibility(View.VISIBLE);

                detialLlPjiaimg.setImageResource(R.mipmap.ipd_dpjia_feise);
                detialLlPjia.setTextColor(0xff333333);
                detialPjialine2.setVisibility(View.GONE);


                detialLlImg1.setImageResource(R.mipmap.ipd_detial);
                detialLl1.setTextColor(0xffE4757C);
                detialPjialine11.setVisibility(View.VISIBLE);

                detialLlPjiaimg1.setImageResource(R.mipmap.ipd_dpjia_feise);
                detialLlPjia1.setTextColor(0xff333333);
                detialPjialine21.setVisibility(View.GONE);

                setTabSelection(0);
            }
            }
        });

        ll_pjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(goodslist!=null){
                detialLlImg.setImageResource(R.mipmap.ipd_detail_huise);
                detialLl.setTextColor(0xff333333);
                detialPjialine1.setVisibility(View.GONE);

                detialLlPjiaimg.setImageResource(R.mipmap.ipd_pjia);
                detialLlPjia.setTextColor(0xffE4757C);
                detialPjialine2.setVisibility(View.VISIBLE);

                detialLlImg1.setImageResource(R.mipmap.ipd_detail_huise);
                detialLl1.setTextColor(0xff333333);
                detialPjialine11.setVisibility(View.GONE);

                detialLlPjiaimg1.setImageResource(R.mipmap.ipd_pjia);
                detialLlPjia1.setTextColor(0xffE4757C);
                detialPjialine21.setVisibility(View.VISIBLE);

                setTabSelection(1);
            }
            }
        });
        // Opens the spec popup at the bottom of the window, anchored on jiaruGouwuche with a 20 px
        // y offset. Nothing happens until Getdatail has built popupWindowbj and set goodslist.
        jiaruGouwucheLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShopManager.getInstance().getUserToken()==null||ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }else {
                    if (popupWindowbj != null&&goodslist!=null) {
                        popupWindowbj.showAtLocation(jiaruGouwuche, Gravity.BOTTOM, 0, 20);
                        // With the combo box checked, the popup shows the combo price instead of
                        // the spec or item price.
                        if(popupWindowbj.isShowing()&&cbAgree.isChecked()){
                            cart_price.setText("¥"+goodslist.getApiCombin().getPrice());
                        }
                    }
                }
            }
        });

        shart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShopManager.getInstance().getUserToken()==null||ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }else {
                    Ipd_ShoppingCartActivity.startFromDetail(Ipd_happytimeDetailActivity.this);
                }
            }
        });

        //分享
        fxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(goodslist!=null){
                    // Builds a web share card from the goods' share URL, name and summary. It adds
                    // the first carousel image as a thumbnail only if one exists, and
                    // umShareListener receives the outcome.
                    UMWeb web = new UMWeb(goodslist.getShare_url());
                    web.setTitle(goodslist.getGoods_name());
                    if (banner.size()!=0) {
                        web.setThumb(new UMImage(Ipd_happytimeDetailActivity.this.getApplicationContext(),"http://images.example/"+banner.get(0).getPath()));
                        //              网络图片
                    }
                    web.setDescription(goodslist.getSummary());
                    // The share board offers only these five platforms.
                    SHARE_MEDIA[] dis={SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA
                    };
                    new ShareAction(Ipd_happytimeDetailActivity.this).setDisplayList(dis)
                            .withMedia(web)
                            .setCallback(umShareListener).open();
                }
            }
        });
        // Second entry point to the same popup, with the same login check and combo-price
        // handling.
        jiaruGouwucheLl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShopManager.getInstance().getUserToken()==null||ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }else {
                    if (popupWindowbj != null&&goodslist!=null) {
                        popupWindowbj.showAtLocation(jiaruGouwuche, Gravity.BOTTOM, 0, 20);
                        if(popupWindowbj.isShowing()&&cbAgree.isChecked()){
                            cart_price.setText("¥"+goodslist.getApiCombin().getPrice());
                        }
                    }
                }
            }
        });
        // Uses isLogin rather than the token check; when logged in, it opens the service screen
        // only after the goods have loaded.
        kefu_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ShopManager.getInstance().isLogin()){
                    if (goodslist != null) {
                        ShopManager.startKefuActivity(Ipd_happytimeDetailActivity.this);
                    }
                }else{
                    Navigator.startLogin(Ipd_happytimeDetailActivity.this,0);
                }
            }
        });

        // Scroll positions from mHsv reach onScroll, which compares them with size.
        mHsv.setOnScrollListener(this);

        intview();
    }

    int width =0;
    int  high=0;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // View heights are only measured after layout, so size is taken when the window gains
        // focus. Example: ll_hand at 900 px and fl_bg at 120 px give size 780.
        if (hasFocus) {
            size = ll_hand.getHeight() - fl_bg.getHeight();
            System.out.println("xiangshi"+llCombin.getHeight());
        }
    }

    /**
     * 此处为了进行滑动监听  实现刷新ui界面
     * */
 private int size;
    @Override
    public void onScroll(int scrollY) {
        Log.e("scroll::", "size::"+size+", scrollY::"+scrollY);
        // Shows the hover tab bar once scrolling reaches size and hides it above that point; with
        // size 780, scrollY 779 hides it and 780 shows it.
        if (scrollY >= size)
        {
            mHoverLayoutTop.setVisibility(View.VISIBLE);
            fl_bg.setBackgroundResource(R.color.white);
        } else {
            mHoverLayoutTop.setVisibility(View.GONE);
            fl_bg.setBackgroundResource(R.color.white);
        }
    }


    /**
     * Reads goods_id from the launching intent's extras, which must be present. It also prepares
     * the fragment manager that setTabSelection uses once Getdatail's callback runs.
     */
    private void intview() {
        goods_id = getIntent().getExtras().getString("goods_id");
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        fragmentManager = getSupportFragmentManager();
        Getdatail();
    }
    /**
     * Posts the goods id to the detail endpoint and fills the whole page from the result. The
     * order inside matters: goodslist and type must be set before the price, countdown and popup
     * code read them. showPopupWindow comes last because it reads banner, type and the price texts
     * set above it.
     */
    private void Getdatail() {
        System.out.println("goods_id"+goods_id);
        Map<String, String> params = new HashMap<>();
        params.put("id", goods_id);
        new RxHttp<BaseResult<goodsdetailbean>>()
                .send(ApiManager.getService().goodsdetail(params), new Response<BaseResult<goodsdetailbean>>(this, true, "") {
                    @Override
                    public void onNext(BaseResult<goodsdetailbean> result) {
                        super.onNext(result);
                        // Only the exact string true counts as success; any other value just
                        // toasts the server message.
                        if (result.success.equals("true")) {
                            goodslist = result.data;
                            if (goodslist != null) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("浏览商品详情", goodslist.getGoods_name());
                                MobclickAgent.onEvent(Ipd_happytimeDetailActivity.this, "shopdetails", map);
                            }
                            mulitId=goodslist.getCollectId();
                            lsSpecificationslv = goodslist.getLsSpecifications();
                            // Maps the sale kind to type: special_status 1 gives 2, otherwise
                            // group_status 1 gives 1, otherwise 0. Goods flagged as both special
                            // and group are treated as special.
                            if (goodslist.getSpecial_status().equals("1")){
                                type = "2";
                            }else  if (goodslist.getGroup_status().equals("1")) {
                                type = "1";
                            }else {
                                type = "0";
                            }
                            detail_fahuodi.setText("发货地：" + goodslist.getSourceAddr());
                            detail_yuexiaol.setText("月销" + goodslist.getGoods_salenum() + "笔");
                            tv_name.setText(goodslist.getGoods_name());
                            // Types 0 and 1 show goods_price struck through as the original price.
                            // Type 2 shows the flash-sale block instead and hides both normal
                            // price lines.
                            if (type.equals("0")) {
                                jiaruGouwucheMorry.setVisibility(View.GONE);
                                lijigoumaMprry.setVisibility(View.GONE);
                                xianshiDetail.setVisibility(View.GONE);
                                detail_yunjiaprice.setVisibility(View.VISIBLE);
                                String aaa = "¥"+goodslist.getGoods_price();//SpannableString对象
                                SpannableString m = new SpannableString(aaa);//设置删除线
                                // The strikethrough span runs from index 0 to the string's length,
                                // so it covers the currency sign too.
                                m.setSpan(new StrikethroughSpan(), 0, aaa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                detail_yunjiaprice.setText(m);
                            } else if (type.equals("2")) {
                                xianshiDetail.setVisibility(View.VISIBLE);
                                jiaruGouwucheMorry.setVisibility(View.GONE);
                                lijigoumaMprry.setVisibility(View.GONE);
                                detailPrice.setVisibility(View.GONE);
                                detail_yunjiaprice.setVisibility(View.GONE);

                            } else {
                                jiaruGouwucheMorry.setVisibility(View.VISIBLE);
                                lijigoumaMprry.setVisibility(View.VISIBLE);
                                xianshiDetail.setVisibility(View.GONE);
                                detail_yunjiaprice.setVisibility(View.VISIBLE);
                                String aaa = "¥"+goodslist.getGoods_price();//SpannableString对象
                                SpannableString m = new SpannableString(aaa);//设置删除线
                                m.setSpan(new StrikethroughSpan(), 0, aaa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                detail_yunjiaprice.setText(m);
                            }
                            // Combin status 2 shows the combo section, with the combo price and
                            // the saving parsed as floats and shown to two decimals; for example,
                            // 59.9 appears as ¥59.90.
                            if (goodslist.getCombin_status().equals("2")) {
                                llCombin.setVisibility(View.VISIBLE);
                                ipdZuhePrice.setText("¥"+String.format("%.2f",Float.parseFloat(goodslist.getApiCombin().getPrice())));
                                ipdDetailSheng.setText("省¥"+String.format("%.2f",Float.parseFloat(goodslist.getApiCombin().getPrice_count())));
                                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                                ViewGroup.LayoutParams para;
                                int gw = goodslist.getApiCombin().getApiCombinGoods().size();
                                para = grid.getLayoutParams();
                                // Each combo item gets a 105 dp column, and the grid is widened to
                                // hold them all in one row that horizontalScrollView can scroll.
                                // Three items give 315 dp converted to pixels, with three columns.
                                para.width = DensityUtil.dip2px(Ipd_happytimeDetailActivity.this, 105) * gw;
                                grid.setLayoutParams(para);
                                grid.setNumColumns(goodslist.getApiCombin().getApiCombinGoods().size());
                                Ipd_happytimeDetailGv1Adater ipd_happytimeDetailGv1Adater = new Ipd_happytimeDetailGv1Adater(Ipd_happytimeDetailActivity.this, goodslist.getApiCombin().getApiCombinGoods());
                                grid.setAdapter(ipd_happytimeDetailGv1Adater);
                            }else{
                                llCombin.setVisibility(View.GONE);
                            }

                            // Collect flag 1 marks a favorite. This seeds collect, so the favorite
                            // click knows whether to add or remove.
                            if(goodslist.getCollect().equals("1")){
                                collect=true;
                                collectImg.setImageResource(R.mipmap.ipd_yiscollect);

                                collectName.setText("已收藏");
                                collectName.setTextColor(0xffE4757C);
                            }else{
                                collect=false;
                                collectImg.setImageResource(R.mipmap.ipd_shouchang);
                                collectName.setText("收藏");
                                collectName.setTextColor(0xff666666);
                            }
                            detailName.setText(goodslist.getGoods_name());
                            detailPrice.setText("" + "¥"+goodslist.getGoods_current_price());
                            // For type 0 the current price is the unit price sent to the cart;
                            // types 1 and 2 compute theirs below.
                            if (type.equals("0")){
                                price= goodslist.getGoods_current_price();
                            }
                            if (type.equals("2")) {
                                // The special price is goods_price times rebate; for example, 100
                                // × 0.8 gives 80.00. The same formatted value fills both price
                                // labels and price.
                                float prices = Float.parseFloat(goodslist.getGoods_price()) * Float.parseFloat(goodslist.getRebate());
                                detailPriceXianshi.setText("¥" + String.format("%.2f", prices));
                                detailPrice.setText("¥" + String.format("%.2f", prices));
                                price= String.format("%.2f", prices);

                                qinaggTv.setText("剩余"+goodslist.getPercent());
                                // The last character of getPercent is dropped before parsing, so a
                                // value like "35%" sets the bar to 35. An empty percent leaves the
                                // bar untouched.
                                if (goodslist!=null&&!goodslist.getPercent().equals("")) {
                                    String percent = goodslist.getPercent().substring(0,goodslist.getPercent().length()-1);

                                   pbProgressbar .setProgress( Integer.parseInt(percent));
                                }

                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date d1 = df.parse(goodslist.getEndTime());
                                    Date d2 = df.parse(goodslist.getNowTime());
                                    Date d3 = df.parse(goodslist.getBeginTime());
                                    // Before beginTime the countdown targets beginTime; otherwise
                                    // it targets endTime. Both are measured from the server's
                                    // nowTime rather than the device clock. Example: a diff of
                                    // 3,725,000 ms gives hours 1, minutes 2 and miao 5.
                                    long diff = (d2.getTime() < d3.getTime() ? d3.getTime() : d1.getTime()) - d2.getTime();//这样得到的差值是毫秒级别
                                    hours = diff / (3600 * 1000);
                                    //时
                                    minutes = ((diff) % (3600 * 1000) / (60 * 1000));
                                    //分
                                    miao = ((diff) % (60 * 1000) / (1000));
                                    //秒
                                    if (d2.getTime() > d1.getTime()) {
                                        // Once nowTime is past endTime, the label says the session
                                        // has ended and no timer starts.
                                        detailPriceTime.setText("本场已结束");
                                    }else{
                                        // Message code 1 ticks toward the start and 2 toward the
                                        // end, so the handler keeps the matching label text.
                                        if (d2.getTime() < d3.getTime()) {
                                            detailPriceTime.setText("距离开始剩：" + String.format("%02d",  hours)
                                                    + ":" + String.format("%02d",  minutes)
                                                    + ":" + String.format("%02d",  miao));
                                            startRun(1);
                                        } else {
                                            detailPriceTime.setText("距离结束剩：" + String.format("%02d",  hours)
                                                    + ":" + String.format("%02d",  minutes)
                                                    + ":" + String.format("%02d",  miao));
                                            startRun(2);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }if (type.equals("1")) {
                                float prices = Float.parseFloat(goodslist.getGoods_price()) * Float.parseFloat(goodslist.getRebate());
                                detailPrice.setText("¥" + String.format("%.2f", prices));
                                jiaruGouwucheMorry.setText("¥" +goodslist.getGoods_price());
                                lijigoumaMprry.setText("¥" + String.format("%.2f", prices));
                                if(goodslist.getFlash().equals("false")) {
                                    lijigoumai.setText("立即开团");
                                }else {
                                    lijigoumai.setText("立即参团");
                                }
                            }
                           detailContext.setText(goodslist.getSummary());
                            //轮循图
                            banner = goodslist.getImg_list();

                            // A single image is not rotated automatically; otherwise the carousel
                            // turns every 3000 ms.
                            if (banner.size() == 1) {
                                convenientBanner.stopTurning();
                            } else {
                                convenientBanner.startTurning(3000);
                            }
                            setBanner(banner);
                            tuijshopbeanlist = goodslist.getGoods_list();
                            if(goodslist.getGoods_list().size()==0){
                                xiangshi.setVisibility(View.GONE);

                            }else{
                                xiangshi.setVisibility(View.VISIBLE);

                                horizontalScrollView2.setHorizontalScrollBarEnabled(false);
                                ViewGroup.LayoutParams para;
                                // Same one-row sizing as the combo grid, with 115 dp per
                                // recommended item.
                                int gw = tuijshopbeanlist.size();
                                para = grid2.getLayoutParams();
                                para.width = DensityUtil.dip2px(Ipd_happytimeDetailActivity.this, 115) * gw;
                                grid2.setLayoutParams(para);
                                grid2.setNumColumns(tuijshopbeanlist.size());
                                Ipd_happytimeDetailGv2Adater ipd_happytimeDetailGv2Adater = new Ipd_happytimeDetailGv2Adater(Ipd_happytimeDetailActivity.this, tuijshopbeanlist);
                                grid2.setAdapter(ipd_happytimeDetailGv2Adater);
                                // Tapping a recommended item opens a new detail page for that id
                                // with type 0, stacked on top of this one.
                                grid2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(Ipd_happytimeDetailActivity.this, Ipd_happytimeDetailActivity.class);
                                        intent.putExtra("type", "0");
                                        intent.putExtra("goods_id", tuijshopbeanlist.get(position).getId());
                                        startActivity(intent);
                                    }
                                });
                            }
                            // Showing tab 1 first and tab 0 200 ms later adds both fragments to
                            // fl_detial, the review fragment before the detail fragment, and
                            // leaves the detail fragment visible.
                            setTabSelection(1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setTabSelection(0);
                                }
                            }, 200);
                            // The popup copies the name, stock, price text and first image from
                            // the fields set above, so it is built last.
                            showPopupWindow();

                        } else {
                            Toast.makeText(Ipd_happytimeDetailActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /**
     * Removes the favorite whose id is mulitId. On success it sets collect to false and restores
     * the plain icon and grey text; on failure the state is unchanged and the server message is
     * shown.
     */
    private void delcollect(String mulitId) {
        Map<String, String> params = new HashMap<>();
        params.put("mulitId",mulitId);
        new RxHttp<BaseResult>()
                .send(ApiManager.getService().favorite_del(params), new Response<BaseResult>(this, false, "") {
                    @Override
                    public void onNext(BaseResult result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            collect=false;
                            collectImg.setImageResource(R.mipmap.ipd_shouchang);
                            collectName.setText("收藏");
                            collectName. setTextColor(0xff666666);
                        } else {
                            Toast.makeText(Ipd_happytimeDetailActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Adds the goods to favorites and keeps the returned data as mulitId, so a later click removes
     * this exact favorite.
     */
    private void collect() {
        System.out.println("goods_id"+goods_id);
        Map<String, String> params = new HashMap<>();
        params.put("id", goods_id);
        new RxHttp<BaseResult<String>>()
                .send(ApiManager.getService().add_goods_favorite(params), new Response<BaseResult<String>>(this, false, "") {
                    @Override
                    public void onNext(BaseResult<String> result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {

                            mulitId=result.data.toString();
                            collect=true;
                            collectImg.setImageResource(R.mipmap.ipd_yiscollect);
                            collectName.setText("已收藏");
                            collectName. setTextColor(0xffE4757C);
                        } else {
                            Toast.makeText(Ipd_happytimeDetailActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 设置弹窗
     *
     */


    private void showPopupWindow() {

        // The popup view and its adapter are created only on the first call; later calls reuse
        // them but reapply the texts, stock state and listeners below.
        if (popupWindowbj == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupWindow_view = layoutInflater.inflate(R.layout.ipd_activity_detail_ppwindow, null, false);
            cart_num = (ImageView) popupWindow_view.findViewById(R.id.cart_num);
            cart_photo= (ImageView) popupWindow_view.findViewById(R.id.cart_photo);
            jian = (ImageView) popupWindow_view.findViewById(R.id.jian);
            add = (ImageView) popupWindow_view.findViewById(R.id.add);
            test = (TextView) popupWindow_view.findViewById(R.id.test);

            ipd_lijigoumai = (TextView) popupWindow_view.findViewById(R.id.ipd_lijigoumai);
            ipd_jiaru = (TextView) popupWindow_view.findViewById(R.id.ipd_jiaru);
            cart_count = (TextView) popupWindow_view.findViewById(R.id.cart_count);
            jiaru_gouwuche_morry= (TextView) popupWindow_view.findViewById(R.id.jiaru_gouwuche_morry);
            lijigouma_mprry = (TextView) popupWindow_view.findViewById(R.id.lijigouma_mprry);
            cart_price = (TextView) popupWindow_view.findViewById(R.id.cart_price);
            cart_name = (TextView) popupWindow_view.findViewById(R.id.cart_name);
            jiaru_ll = (LinearLayout) popupWindow_view.findViewById(R.id.jiaru_ll);
            goumai_ll = (LinearLayout) popupWindow_view.findViewById(R.id.goumai_ll);
            cart_name=(TextView) popupWindow_view.findViewById(R.id.cart_name);
            detail_ppwindow_gv = (ListView) popupWindow_view.findViewById(R.id.lv_ppwoidos);
            // PropertyAdapter receives this activity as its datail_interfact, whose load_goods_gsp
            // is implemented below.
            propertyAdapter=new PropertyAdapter(Ipd_happytimeDetailActivity.this,lsSpecificationslv,this);
            detail_ppwindow_gv.setAdapter(propertyAdapter);
            popupWindowbj = new PopupWindow(popupWindow_view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        }
        cart_name.setText(goodslist.getGoods_name());
        cart_count.setText("库存：" + goodslist.getGoods_inventory());
        // count holds the stock as text for the plus button's limit. Inventory above zero colors
        // and enables both buttons (isclick true); zero or less greys them and disables them.
        count=""+goodslist.getGoods_inventory();
        if (goodslist.getGoods_inventory() > 0) {
            goumai_ll.setBackgroundResource(R.color.liji);
            jiaru_ll.setBackgroundResource(R.color.gwuce);
            isclick=true;
        } else {

            goumai_ll.setBackgroundResource(R.color.huise);
            jiaru_ll.setBackgroundResource(R.color.huise);
            isclick=false;
        }

        // Add to cart does nothing while isclick is false. Without specs it adds at once; with
        // specs it needs gsp from load_goods_gsp and otherwise shows a prompt to pick one. For
        // type 1 the cart gets the undiscounted price: goods_price, or the spec's price1.
        jiaru_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isclick){
                    if (lsSpecificationslv.size() == 0) {
                        popupWindowbj.dismiss();
                        if(type.equals("1")) {
                            price= goodslist.getGoods_price();
                        }
                        add_goods_cart(1);
                    } else {
                        if (!gsp.toString().equals("")) {
                            popupWindowbj.dismiss();
                            if(type.equals("1")) {
                                price = ""+price1;
                            }
                            add_goods_cart(1);
                        } else {
                            Toast.makeText(Ipd_happytimeDetailActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Buy now has the same gating as the cart button. For type 1 without specs, the unit price
        // becomes goods_price × rebate as raw float text; for example, 100 × 0.8 gives "80.0".
        goumai_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isclick){
                if (lsSpecificationslv.size() == 0) {
                    popupWindowbj.dismiss();
                    if(type.equals("1")) {
                        float prices = Float.parseFloat(goodslist.getGoods_price()) * Float.parseFloat(goodslist.getRebate());
                        price = ""+prices;
                    }
                    add_goods_cart(2);
                } else {
                    if (!gsp.toString().equals("")) {
                        popupWindowbj.dismiss();
                        if(type.equals("1")) {
                            price = ""+price;
                        }
                        add_goods_cart(2);
                    } else {
                        Toast.makeText(Ipd_happytimeDetailActivity.this, "请选择规格", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }});

        // Sets the initial popup price by type: type 2 copies the flash price label, type 1 copies
        // the discounted detail price and shows both button prices, and type 0 shows the current
        // price.
        if (type.equals("2")) {
            cart_price.setText(detailPriceXianshi.getText().toString());
            jiaru_gouwuche_morry.setVisibility(View.GONE);
            lijigouma_mprry.setVisibility(View.GONE);
        }else if(type.equals("1")){
            jiaru_gouwuche_morry.setVisibility(View.VISIBLE);
            lijigouma_mprry.setVisibility(View.VISIBLE);
            float prices = Float.parseFloat(goodslist.getGoods_price()) * Float.parseFloat(goodslist.getRebate());
            lijigouma_mprry.setText("¥" + String.format("%.2f", prices));

            jiaru_gouwuche_morry.setText("¥" +goodslist.getGoods_price());
            cart_price.setText(detailPrice.getText().toString());
            if(goodslist.getFlash().equals("false")) {
                ipd_lijigoumai.setText("立即开团");
            }else {
                ipd_lijigoumai.setText("立即参团");
            }
        }else {
            cart_price.setText("¥"+goodslist.getGoods_current_price());
            jiaru_gouwuche_morry.setVisibility(View.GONE);
            lijigouma_mprry.setVisibility(View.GONE);
        }
        // The first carousel image doubles as the popup thumbnail, with a placeholder if loading
        // fails.
        if (banner.size()!=0) {
            System.out.println("banner.get(0)"+String.valueOf(banner.get(0)));
            Glide.with(this)
                    .load("http://images.example/" + banner.get(0).getPath())
                    .error(R.mipmap.ipd_zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(cart_photo);
        }
        cart_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowbj.dismiss();

            }
        });
        // Plus button: an empty field becomes 1. Otherwise it steps up unless the value already
        // equals or exceeds count; for example, 5 in the field with count "5" only shows the
        // maximum-stock toast.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (test.getText().toString().equals("")) {
                    test.setText("" + addNum("0"));
                } else {
                    if (Double.parseDouble(test.getText().toString()) >= Double.parseDouble(count)) {
                        Toast.makeText(getApplicationContext(), "数量已是最大库存总量", Toast.LENGTH_SHORT).show();
                    } else {
                        test.setText("" + addNum(test.getText().toString()));
                    }
                }
            }
        });
        // Minus button: subNum stops at 1 for positive values, and an empty field becomes 0
        // through subNum("0").
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (test.getText().toString().equals("")) {
                    test.setText("" + subNum("0"));
                } else {
                    test.setText("" + subNum(test.getText().toString()));
                }
            }
        });

        // Focusable lets the popup take key and touch focus. The popup closes itself through
        // cart_num and the two action buttons.
        popupWindowbj.setFocusable(true); // 是否允许PopupWindow的事件
        popupWindowbj.setOutsideTouchable(false);// 点击外部界面不让popupwindow消失；
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

    }
    /**
     * Stock limit for the quantity field, stored as text and parsed with Double.parseDouble by the
     * plus button.
     */
    private String count="";
    /**
     * Sends a cart request for the quantity in test: type1 1 means add to cart, any other value
     * means buy now. A checked cbAgree swaps in the combo goods id and combo price. buy_type is
     * buy only when buying. act_type is empty for type 0, hsGroup only when buying type 1, and
     * special for type 2.
     */
    private void add_goods_cart(final int type1) {
        if(type1==1) {
            // Records an analytics event whose value is the goods name plus whether it was a cart
            // add or a purchase.
            Map m = new HashMap();
            m.put("点击加入购物车或者立即购买", goodslist.getGoods_name() + "加入购物车");
            MobclickAgent.onEvent(this, "shopbuy", m);
        }else{
            Map m = new HashMap();
            m.put("点击加入购物车或者立即购买", goodslist.getGoods_name() + "购买");
            MobclickAgent.onEvent(this, "shopbuy", m);
        }
            final Map<String, String> params = new HashMap<>();
            // The quantity goes out as the field's raw text; the buy branch later parses it as a
            // number to compute the total.
            params.put("count", test.getText().toString());
            System.out.println("count-----"+test.getText().toString());
            if(cbAgree.isChecked()){
                price=goodslist.getApiCombin().getPrice();
            params.put("id", goodslist.getApiCombin().getGoods_id());
            params.put("price", price);
            }else {
                params.put("id", goods_id);
                params.put("price", price);
            }
            System.out.println("price-----"+price );
            // An unselected spec is sent as an empty gsp value.
            if (!gsp.equals("")){
                params.put("gsp", gsp);
            }else {
                params.put("gsp","");
            }
            if(type.equals("0")) {
                if (type1 == 1) {
                    params.put("buy_type", "");
                    params.put("act_type", "");
                } else {
                    params.put("buy_type", "buy");
                    params.put("act_type","");
                }
            }
            if(type.equals("1")){
                if (type1 == 1) {
                    params.put("buy_type", "");
                    params.put("act_type", "");
                } else {
                    params.put("buy_type", "buy");
                    params.put("act_type","hsGroup");
                }
            }
            if(type.equals("2")){
                if (type1 == 1) {
                    params.put("buy_type", "");
                    params.put("act_type", "special");
                } else {
                    params.put("buy_type", "buy");
                    params.put("act_type","special");
                }
            }
            // Runs after the type blocks, so a checked combo on combo-enabled goods overrides
            // their act_type; for example, a type 2 purchase goes out as combin rather than
            // special.
            if (cbAgree.isChecked()&&goodslist.getCombin_status().equals("2")){
                if (type1 == 1) {
                    params.put("buy_type", "");
                    params.put("act_type", "combin");
                }else{
                    params.put("buy_type", "buy");
                    params.put("act_type","combin");
                }

            }
            new RxHttp<BaseResult<addcartbean>>()
                    .send(ApiManager.getService().add_goods_cart(params), new Response<BaseResult<addcartbean>>(this, false, "") {
                        @Override
                        public void onNext(BaseResult<addcartbean> result) {
                            super.onNext(result);
                            if (result.success.equals("true")) {
                               // A cart add clears gsp, so the next add with specs needs a new
                               // selection. A purchase opens the payment screen with the returned
                               // gc_ids, the id that was sent and the total.
                               if(type1==1) {
                                   gsp="";
                                   Ipd_ToastShow.createToastConfig().ToastShow(Ipd_happytimeDetailActivity.this, "已加入购物车", 1);
                               }else{
                                  Intent intent =new Intent(Ipd_happytimeDetailActivity.this,Ipd_payShoppingcartDetailActivity.class);
                                           intent.putExtra("gc_ids",result.data.getGc_ids());
                                           intent.putExtra("shop_ids",params.get("id"));
                                           // The total is unit price times quantity as a double
                                           // string; for example, price "80.0" and quantity "2"
                                           // give "160.0".
                                           intent.putExtra("price",Double.parseDouble(price)*Double.parseDouble(test.getText().toString())+"");
                                           startActivity(intent);
                               }
                            } else {
                                Ipd_ToastShow.createToastConfig().ToastShow(Ipd_happytimeDetailActivity.this, "" + result.msg, 0);

                            }
                        }
                    });
        }


    /**
     * Hides whichever fragments exist, then adds the requested one on first use or shows it again.
     * The detail fragment's argument comes from goods_details, so goodslist must be loaded; the
     * review fragment gets goods_id. commitAllowingStateLoss lets the commit go through even after
     * state has been saved, for example on the delayed call from Getdatail.
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (detailFragment == null) {
                    // 如果detailFragment为空，则创建一个并添加到界面上
                    detailFragment = new DetailFragment();
                    transaction.add(R.id.fl_detial, detailFragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", goodslist.getGoods_details());
                    detailFragment.setArguments(bundle);
                } else {
                    // 如果detailFragment已经存在，则重新显示出来
                    transaction.show(detailFragment);
                }
                break;

            case 1:
                if (evaluateFragment == null) {
                    // 如果evaluateFragment为空，则创建一个并添加到界面上
                    evaluateFragment = new EvaluateFragment();
                    transaction.add(R.id.fl_detial, evaluateFragment);
                    Bundle bundle = new Bundle();
                    bundle.putString("data", goods_id);
                    evaluateFragment.setArguments(bundle);
                } else {
                    // 如果evaluateFragment已经存在，则重新显示出来
                    transaction.show(evaluateFragment);
                }
                break;

            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides every fragment created so far, so only the one shown afterwards stays visible in
     * fl_detial.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (evaluateFragment != null) {
            transaction.hide(evaluateFragment);
        }

        if (detailFragment != null) {
            transaction.hide(detailFragment);
        }

    }

    /**
     * 设置轮播图
     */
    private void setBanner(List<Imglistbean> imglistbeens) {
        // Gives the list to the carousel with one holder per page, a two-state page indicator
        // centred horizontally, and this activity as the click listener.
        ScreenUtils.getScreenWidth(Ipd_happytimeDetailActivity.this);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, imglistbeens)


                .setPageIndicator(new int[]{R.mipmap.ipd_baner_huise, R.mipmap.ipd_baner_baise})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);


    }


    @Override
    public void onResume() {
        super.onResume();
        // umtype becomes 1 when a share starts; on returning, this dismisses the loading dialog
        // opened at that point.
        if(umtype ==1){
            LoadingUtils.dismiss();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancels the countdown timer and drops queued handler messages before teardown, so no tick
     * touches detailPriceTime after the activity is gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Carousel page view with one image and a play overlay: createView sets its fields, and
     * UpdateUI reuses them for each entry it binds.
     */
    private class NetworkImageHolderView implements Holder<Imglistbean> {

        private ImageView imageView,imageVbof;
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.ipd_activiy_img, null, false);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            imageVbof = (ImageView) view.findViewById(R.id.imageVbof);
            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, final Imglistbean data) {
            // Entries of type 1 show the overlay, and tapping it opens the video player on the
            // entry's attach path; the image itself always loads from its path.
            if(data.getType().equals("1")){
                imageVbof.setVisibility(View.VISIBLE);
            }else{
                imageVbof.setVisibility(View.GONE);
            }

            Glide.with(Ipd_happytimeDetailActivity.this).load("http://images.example/"+data.getPath())
                    .error(R.mipmap.ipd_zhanwei)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .into(imageView);
            imageVbof.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.openVideoPlayer(Ipd_happytimeDetailActivity.this, "http://images.example/"+data.getAttach());
                }
            });
        }
    }

    /**
     * Collects every carousel path in order and opens the full-screen viewer at the tapped
     * position, so index i in pic matches page i. The finish callback ignores its value.
     */
    @Override
    public void onItemClick(int position) {
        String[] pic = new String[banner.size()];
        for (int i=0;i<banner.size();i++){
            pic[i]=banner.get(i).getPath();
        }
        PopupUtils.showView(this, PopupUtils.getBigImageView(this, pic, position, Ipd_happytimeDetailActivity.this, new PopupUtils.onSelectFinishListener() {
            @Override
            public void onSelectFinish(String str) {
            }
        }), getWindow(), convenientBanner);
    }
    /**
     * Stores the chosen spec key, then asks the server for that spec's stock and price. On success
     * it resets the quantity to 1, enables or greys the popup buttons by stock (the text "0"
     * disables them) and recomputes price. Types 1 and 2 multiply the spec price by the goods
     * rebate, for example 50 × 0.9 shown as 45.00, and type 1 also keeps the plain spec price in
     * price1.
     */
    @Override
    public void load_goods_gsp(String gsp) {
        this.gsp = gsp;
        System.out.println(" and value= "  + this.gsp);
        Map<String, String> params = new HashMap<>();
        params.put("id", goods_id);
        params.put("gsp", gsp);
        new RxHttp<BaseResult<loadgoodsgspbean>>()
                .send(ApiManager.getService().load_goods_gsp(params), new Response<BaseResult<loadgoodsgspbean>>(this, false, "") {
                    @Override
                    public void onNext(BaseResult<loadgoodsgspbean> result) {
                        super.onNext(result);
                        if (result.success.equals("true")) {
                            cart_count.setText("库存：" + result.data.getCount());
                            // Stock arrives as text, so only the exact string "0" disables the
                            // buttons.
                            if(!result.data.getCount().equals("0")) {
                                goumai_ll.setBackgroundResource(R.color.liji);
                                jiaru_ll.setBackgroundResource(R.color.gwuce);
                                isclick=true;
                            }else{
                                goumai_ll.setBackgroundResource(R.color.huise);
                                jiaru_ll.setBackgroundResource(R.color.huise);
                                isclick=false;
                            }
                            count=result.data.getCount();
                            // Every new spec choice restarts the quantity at 1, and count switches
                            // to that spec's stock for the plus button.
                            test.setText("1");
                            if (type.equals("2")) {
                                float prices = Float.parseFloat(result.data.getPrice()) * Float.parseFloat(goodslist.getRebate());
                                // price keeps Float's own text, for example "45.0", while the
                                // label is rounded to two decimals.
                                price= prices+"";
                                cart_price.setText("¥" + String.format("%.2f", prices));

                            }else if(type.equals("1")) {
                                float prices = Float.parseFloat(result.data.getPrice()) * Float.parseFloat(goodslist.getRebate());
                                price= prices+"";
                                cart_price.setText("¥" + String.format("%.2f", prices));
                                lijigouma_mprry.setText("¥" + String.format("%.2f", prices));
                                float prices1 = Float.parseFloat(result.data.getPrice());
                                price1=prices1+"";
                                jiaru_gouwuche_morry.setText("¥" + String.format("%.2f", prices1));
                            }else {
                                price= ""+result.data.getPrice();
                                cart_price.setText("¥" + result.data.getPrice());
                            }
                            // A checked combo box overrides only the shown price; price itself
                            // still holds the spec value until add_goods_cart replaces it.
                            if(cbAgree.isChecked()){
                                cart_price.setText("¥"+goodslist.getApiCombin().getPrice());
                            }

                        } else {
                            Toast.makeText(Ipd_happytimeDetailActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    /**
     * Decrements but never below 1: 3 gives 2, while 1 and 0 come back unchanged. Non-integer text
     * throws NumberFormatException from Integer.parseInt.
     */
    public int subNum(String num) {
        int number = Integer.parseInt(num);
        if (number > 1) {
            number = number - 1;
        }
        return number;
    }

    /**
     * Adds one with no upper bound; the plus button's handler enforces the stock limit.
     */
    public int addNum(String num) {
        int number = Integer.parseInt(num);
        number = number + 1;
        return number;
    }
    /**
     * Set to 1 when a share begins and read by onResume.
     */
    private int umtype = 0;
    /**
     * Shows a loading dialog when sharing starts and closes it on success, error or cancel,
     * showing a success or failure toast where relevant.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            umtype =1;
            LoadingUtils.show(Ipd_happytimeDetailActivity.this , "跳转中");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat","platform"+platform);
            Toast.makeText(Ipd_happytimeDetailActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();
            LoadingUtils.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(Ipd_happytimeDetailActivity.this,  " 分享失败", Toast.LENGTH_SHORT).show();
            LoadingUtils.dismiss();
            if(t!=null){
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LoadingUtils.dismiss();
        }
    };


    /**
     * Forwards every result to UMShareAPI so the share library can process results from the
     * screens it launched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
