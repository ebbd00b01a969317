/*
 * Shows one group-buy order: it reads type and order_id from the launching intent, titles the
 * screen by type, and fetches the order from the server. A successful response fills the address,
 * goods, price and member grid, links the goods panel to the detail screen, and turns the server's
 * end and current times into a countdown. A Timer thread posts a message every second to
 * timeHandler, which decrements the shared hours, minutes and miao fields through computeTime and
 * writes them to three text views until all reach zero. The share button builds a web link from
 * the loaded order and opens a share panel whose callbacks show and dismiss a loading dialog.
 */
package com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Adater.Ipd_mygrouppeAdater;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.bean.getHsGroupedbean;
import com.garlaren.hesheng.bean.hsUsersbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
我的团购
* */
public class Ipd_mygroupurchaseActivity extends IPD_BaseActivity {


    FrameLayout back;
    TextView tvName;
    ImageView cartPhoto;
    TextView cartName;
    TextView cartCotext;
    TextView cartNum;
    Ipd_Gridview ipdPintuanGridView;
    private RelativeLayout rl_detail_gruod;
    LinearLayout ipdPayLl;
    Button comnitHaoyou;
    FrameLayout comnt;
    ImageView cartImg;
    TextView nameadd;
    TextView orderName;
    TextView nameNumber;
    ImageView cartZuo;
    TextView miaoTv;
    TextView minutesTv;
    TextView hoursTv;
    TextView hejiTv;
    TextView countTv;
    TextView cartMorry;
    RelativeLayout detailAdder;
    /**
     * Set in intview from the intent extras; "0" selects the first title, any other value the
     * second.
     */
    private String type = "";
    private String order_id = "";
    private Ipd_mygrouppeAdater ipd_mygrouppeAdater;

    private List<hsUsersbean> hsUsers;
    /**
     * Holds the loaded order; it stays null until the first successful response, and the share
     * button does nothing while it is null.
     */
    getHsGroupedbean detail;
    private boolean isRun = true;
    private Timer timer;
    private LayoutInflater layoutInflater;
    private PopupWindow popupWindowshart;

    /**
     * Parsed from the server's end and current times in the response; timeHandler compares them on
     * each tick.
     */
    Date endDate;
    Date nowDate;
    /**
     * Countdown state seeded by the response handler, decremented by computeTime and displayed by
     * timeHandler; all of this runs on the main thread because the Timer task only posts messages.
     */
    long hours, minutes, miao;

    private ImageView cart_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_mygrouppur);
        back = (FrameLayout) findViewById(R.id.back);
        tvName = (TextView) findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cartPhoto = (ImageView) findViewById(R.id.cart_photo);
        cartName = (TextView) findViewById(R.id.cart_name);
        cartCotext = (TextView) findViewById(R.id.cart_cotext);
        cartNum = (TextView) findViewById(R.id.cart_num);
        ipdPintuanGridView = (Ipd_Gridview) findViewById(R.id.ipd_pintuan_grid_view);
        rl_detail_gruod = (RelativeLayout) findViewById(R.id.rl_detail_gruod);
        ipdPayLl = (LinearLayout) findViewById(R.id.ipd_pay_ll);
        comnitHaoyou = (Button) findViewById(R.id.comnit_haoyou);
        comnt = (FrameLayout) findViewById(R.id.comnt);
        cartImg = (ImageView) findViewById(R.id.cart_img);
        nameadd = (TextView) findViewById(R.id.nameadd);
        orderName = (TextView) findViewById(R.id.order_name);
        nameNumber = (TextView) findViewById(R.id.name_number);
        cartZuo = (ImageView) findViewById(R.id.cart_zuo);
        miaoTv = (TextView) findViewById(R.id.miao_tv);
        minutesTv = (TextView) findViewById(R.id.minutes_tv);
        hoursTv = (TextView) findViewById(R.id.hours_tv);
        hejiTv = (TextView) findViewById(R.id.heji_tv);
        countTv = (TextView) findViewById(R.id.count_tv);
        cartMorry = (TextView) findViewById(R.id.cartMorry);
        detailAdder = (RelativeLayout) findViewById(R.id.detail_adder);

        comnitHaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link, title and description all come from the loaded order, so sharing waits
                // until getHsGrouped has succeeded.
                if (detail != null) {


                    UMWeb web = new UMWeb(detail.getShare_url());
                    web.setTitle(detail.getGoods_name());//标题
                    web.setThumb(new UMImage(getApplicationContext(),R.mipmap.ipd_zhanwei));  //缩略图
                    web.setDescription(detail.getSpec_info());  //描述



                    // The panel offers these five platforms, in this order.
                    SHARE_MEDIA[] shareList = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.WEIXIN_CIRCLE,
                            SHARE_MEDIA.QQ,
                            SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA};
                    //直接在调用分享面板时设置要显示的分享面板

                    ShareAction shareAction = new ShareAction(Ipd_mygroupurchaseActivity.this);
                    shareAction.setDisplayList(shareList);
                    shareAction.withMedia(web);
                    // umShareListener drives the loading dialog: shown on start, dismissed on
                    // result, error or cancel.
                    shareAction.setCallback(umShareListener);
                    shareAction.open();

                }
            }
        });
        intview();
    }

    private void intview() {
        // The intent must carry extras with a type value, since equals is called on it below.
        type = getIntent().getExtras().getString("type");
        order_id = getIntent().getExtras().getString("order_id");
        if (type.equals("0")) {
            tvName.setText("我的团购");
        } else {
            tvName.setText("待成团详情");
        }




        getHsGrouped();

        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取加载视图的服务
        showPopupWindowShart(); // 调用 showPopupWindowshart()方法
    }

    private void showPopupWindowShart() {
        // The popup and its close image are created only on the first call; later calls reuse them
        // and just re-apply the listener and flags.
        if (popupWindowshart == null) {


            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View views = inflater.inflate(R.layout.ipd_activity_shart, null);

            cart_num = (ImageView) views.findViewById(R.id.cart_num);

            popupWindowshart = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cart_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowshart.dismiss();
            }
        });
        popupWindowshart.setFocusable(true); //设置可以获取焦点
        popupWindowshart.setOutsideTouchable(false); //点击窗口外不让窗口消失
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);



    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LoadingUtils.show(Ipd_mygroupurchaseActivity.this, "跳转中");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            LoadingUtils.dismiss();
            Toast.makeText(Ipd_mygroupurchaseActivity.this, " 分享成功", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LoadingUtils.dismiss();
            Toast.makeText(Ipd_mygroupurchaseActivity.this, " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LoadingUtils.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so results from the platform apps can reach
        // its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning to the screen closes any loading dialog opened by the share listener's
        // onStart, even when no share callback dismissed it.
        LoadingUtils.dismiss();

    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing queued messages keeps ticks from touching views after
        // the activity is gone; nulling the timer lets the handler's own null checks treat it as
        // stopped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 数据
     */
    public void getHsGrouped() {

        System.out.println("order_id" + order_id);
        Map<String, String> sendMap = new HashMap<>();
        // order_id comes from the intent and is the only request parameter.
        sendMap.put("order_id", order_id);

        new RxHttp<BaseResult<getHsGroupedbean>>().send(ApiManager.getService().getHsGrouped(sendMap), new Response<BaseResult<getHsGroupedbean>>(this,true,"") {
            public void onNext(BaseResult<getHsGroupedbean> result) {
                super.onNext(result);
                if (result.success.equals("true")) {


                    detail = result.data;
                    // The address and its area are read without null checks, so the response must
                    // include an address whose area is nested two parents deep.
                    nameadd.setText( detail.getApiAddress().getTrueName() );
                    orderName.setText( detail.getApiAddress().getMobile() );
                    // Joins three levels of area names, from the grandparent area down to the
                    // order's own area, then area_info, with no separators.
                    nameNumber.setText(detail.getApiAddress().getArea().getParent().getParent().getAreaName() + detail.getApiAddress().getArea().getParent().getAreaName() +detail.getApiAddress().getArea().getAreaName()+ detail.getApiAddress().getArea_info());

                    cartName.setText(detail.getGoods_name());
                    cartMorry.setText( "¥" +detail.getPrice());
                    cartCotext.setText(detail.getSpec_info());

                    cartNum.setText(detail.getCount() + "人团");

                    // The image URL is a fixed prefix plus the relative main photo path; the
                    // placeholder shows on load failure, and original and resized images are both
                    // cached on disk.
                    Glide.with(Ipd_mygroupurchaseActivity.this).load("http://images.example/" + detail.getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(cartPhoto);

                    hejiTv.setText("实付款(含运费¥"+detail.getShip_price()+")："+ "¥" + detail.getTotalPrice());

                    hsUsers = detail.getHsUsers();
                    // Remaining places are the group size minus joined members, e.g. count "3"
                    // with one member in hsUsers shows 2; count must parse as an integer.
                    int i = Integer.parseInt(detail.getCount()) - hsUsers.size();
                    countTv.setText(i + "");

                    // The adapter receives the full group size as well as the member list.
                    ipd_mygrouppeAdater = new Ipd_mygrouppeAdater(Ipd_mygroupurchaseActivity.this, hsUsers, Integer.parseInt(detail.getCount()));
                    ipdPintuanGridView.setAdapter(ipd_mygrouppeAdater);


                    rl_detail_gruod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Ipd_mygroupurchaseActivity.this, Ipd_happytimeDetailActivity.class);
                            intent.putExtra("type", "0");
                            intent.putExtra("goods_id", detail.getGoods_id());
                            startActivity(intent);
                        }
                    });


//                      开启倒计时
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {

                        // Both times must match the pattern above; a parse failure skips startRun,
                        // so no countdown starts.
                        endDate = df.parse(detail.getEndTime());
                        nowDate = df.parse(detail.getNowTime());

                        long diff = endDate.getTime() - nowDate.getTime();

                        // The difference is split into whole hours, minutes and leftover seconds:
                        // a diff of 5,025,000 ms gives hours 1, minutes 23 from the 1,425,000 ms
                        // remainder, and miao 45.
                        hours = diff / (3600 * 1000);
                        minutes = (diff % (3600 * 1000)) / (60 * 1000);
                        miao = ((diff % (3600 * 1000)) % (60 * 1000) / 1000);

                        startRun();

                    } catch (Exception e) {
                    }


                } else {
                    Toast.makeText(Ipd_mygroupurchaseActivity.this, "" + result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startRun() {
        // Each call creates a new Timer whose thread fires at once and then every 1000 ms; the
        // task only posts a message, leaving view updates to timeHandler on the main thread.
        timer = new Timer("321");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 1;
                timeHandler.sendMessage(msg);

            }
        }, 0, 1000);

    }

    /**
     * Created as a field while the activity is built on the main thread, so messages posted from
     * the Timer thread are handled there.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//为时间开启

                // Compares the two times parsed from the response; if the server's current time is
                // already at or past the end, the fields are zeroed and the timer stopped.
                if (nowDate.getTime() >= endDate.getTime()) {
                    hoursTv.setText("00");
                    minutesTv.setText("00");
                    miaoTv.setText("00");
                    if (timer != null) {
                        timer.cancel();    //关线程
                        timer = null;
                    }
                }
                // Keeps ticking while any of the three values is positive; the decrement comes
                // before display, so the immediate first tick already shows one second less, e.g.
                // 01:23:45 appears as 01:23:44.
                if (!(hours <= 0 && minutes <= 0 && miao <= 0)) {
                    computeTime();//时间运算

                    hoursTv.setText(String.format("%02d", hours)+"");
                    minutesTv.setText(String.format("%02d", minutes)+"");
                    miaoTv.setText(String.format("%02d", miao)+"");

                } else {
                    // Once all three are zero or below, the display is pinned at 00 and the timer
                    // is cancelled, so no further messages are posted.
                    hoursTv.setText("00");
                    minutesTv.setText("00");
                    miaoTv.setText("00");
                    if (timer != null) {
                        timer.cancel();    //关线程
                        timer = null;
                    }
                }

            }
        }
    };

    /**
     * Borrows like a clock: from 1:00:00 miao drops to -1 and wraps to 59, minutes wraps from -1
     * to 59 and hours falls to 0, giving 0:59:59. Hours are never wrapped, and timeHandler calls
     * this only while some value is positive.
     */
    private void computeTime() {
        miao--;
        if (miao < 0) {
            miao = 59;
            minutes--;
            if (minutes < 0) {
                minutes = 59;
                hours--;

            }
        }

    }
}
