/*
 * Builds a flash-sale screen: one tab and pager page per special fetched from the server, plus a
 * drop-down menu and a cart button. onCreate builds the popup menu before anything can show it,
 * then intview registers a broadcast receiver and starts the request. Getspecial labels each
 * special as ended, upcoming or running by comparing its server-supplied times. It records the
 * running item's index in HappytimeFragment.CurrentItem and the server time in NOWTIME, then
 * builds the pages and styles the tabs. When a broadcast with ACTION_NAME arrives, the activity
 * relaunches itself after a second, and the relaunch rebuilds all tabs from a fresh request.
 * onDestroy unregisters the receiver.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.Base.IPD_BaseActivity;
import com.garlaren.hesheng.Fragment.HappytimeFragment;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.HourxiezilouAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.UserModule.Ipd_MymessageActivity;
import com.garlaren.hesheng.Utils.AppManager;
import com.garlaren.hesheng.bean.Specialsbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 快抢一点
 */

public class Ipd_qgouActivity extends IPD_BaseActivity {
    FrameLayout back;
    TextView tvName;
    FrameLayout gouwucheFl;
    FrameLayout shart;
    TabLayout tablayout;
    ViewPager viewpager;
    private TabAdapter adapter;
    private HourxiezilouAdater hourxiezilouAdater;
    private ListView lv_hour_xiezilou;
    private PopupWindow popupWindow;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Entries of the popup menu. Positions 0, 1 and 2 are matched in the popup click handler, so
     * order matters.
     */
    private String[] arrlist = {"消息", "首页", "我的"};
    private List<Specialsbean> specialslist;
    /**
     * Action the receiver listens for. Receiving it makes this activity restart itself.
     */
    private final String ACTION_NAME = "刷新数据";
    /**
     * Static and visible to other classes. Holds the nowTime string of the last special whose
     * three times all parsed.
     */
    public static String NOWTIME;
    /**
     * Reassigned on each pass of the tab loop, so after it they refer to the last tab's views.
     */
    TextView tab_text,tab_tex2;
    LinearLayout ll_bg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.ipd_activity_qgou);
        back = findViewById(R.id.back);
        tvName = findViewById(R.id.tv_name);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This action differs from ACTION_NAME, so this activity's own receiver does not
                // react to it.
                Intent intent = new Intent("刷新最新");
                sendBroadcast(intent);
                finish();
            }
        });
        gouwucheFl=findViewById(R.id.gouwuche_fl);
        shart=findViewById(R.id.shart);
        tablayout=findViewById(R.id.tab);
        viewpager=findViewById(R.id.viewpager);
        // Creates popupWindow, so it must run before the shart listener can call showAsDropDown.
        showPopupWindow();
        intview();
        shart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.showAsDropDown(shart, 0,0);

            }
        });
    }

    private void intview() {
        // Registered once per instance here and unregistered in onDestroy.
        registerBoradcastReceiver();
        Getspecial();
        gouwucheFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user counts as logged in only if the token is non-null and non-empty.
                // Otherwise the login screen opens with 0.
                if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                    Ipd_ShoppingCartActivity.startFromHome(Ipd_qgouActivity.this);
                } else {
                    Navigator.startLogin(Ipd_qgouActivity.this, 0);
                }

            }
        });
    }


    private void showPopupWindow() {
        // The view and window are created once. On a repeat call only the adapter, listener and
        // window settings are applied again.
        if (popupWindow == null) {
            View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ipd_popupwindos_xianshi, null);
            lv_hour_xiezilou = view.findViewById(R.id.lv_hour_xiezilou);
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        hourxiezilouAdater = new HourxiezilouAdater(this, arrlist);
        lv_hour_xiezilou.setAdapter(hourxiezilouAdater);
        lv_hour_xiezilou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first so the menu does not stay over whatever screen opens next.
                popupWindow.dismiss();
                if (position == 0) {
                    if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                        Intent intent = new Intent(Ipd_qgouActivity.this, Ipd_MymessageActivity.class);
                        startActivity(intent);
                    } else {
                        Navigator.startLogin(Ipd_qgouActivity.this, 0);
                    }

                }
                if (position == 1) {//主页
                    // The home entry just finishes, returning to the previous screen on the back
                    // stack.
                    finish();
                }
                if (position == 2) {
                    if (ShopManager.getInstance().getUserToken() != null && !ShopManager.getInstance().getUserToken().equals("")) {
                        Intent intent = new Intent(Ipd_qgouActivity.this, HyMycenterActivity.class);
                        startActivity(intent);
                    } else {
                        Navigator.startLogin(Ipd_qgouActivity.this, 0);
                    }

                }
            }
        });

        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a background drawable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 动态注册广播
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //声明一个广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered with registerReceiver runs onReceive on the main thread, so
            // this Handler posts to the main looper. After 1000 ms a new instance starts and this
            // one finishes, which reloads the specials.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent myIntent = new Intent(Ipd_qgouActivity.this, Ipd_qgouActivity.class);
                    startActivity(myIntent);
                    finish();
                }
            }, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in intview. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * 获取特色
     */
    private void Getspecial() {
        HashMap<String, String> map = new HashMap<>();

        new RxHttp<Base2Result<Specialsbean>>()
                .send(ApiManager.getService().special(map),
                        new Response<Base2Result<Specialsbean>>(this, true, "") {
                            @Override
                            public void onNext(Base2Result<Specialsbean> specialsbeanBase2Result) {
                                super.onNext(specialsbeanBase2Result);
                                if (specialsbeanBase2Result.success.equals("true")) {
                                    specialslist = specialsbeanBase2Result.data;
                                    // All three time strings must match this pattern. If any of
                                    // them fails to parse, that item gets an empty label and NOWTIME is
                                    // not updated. Later tab code reads lablist.get(i) for each
                                    // item, so it needs one label per item.
                                    DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    List<String> lablist = new ArrayList<>();
                                    // Produces exactly one label per special, in the same order as
                                    // specialslist.
                                    for (int i = 0; i < specialslist.size(); i++) {
                                        try {
                                            Date endTime = sdf.parse(specialslist.get(i).getEndTime());
                                            Date nowTime = sdf.parse(specialslist.get(i).getNowTime());
                                            Date benginTime = sdf.parse(specialslist.get(i).getBeginTime());
                                            NOWTIME=specialslist.get(i).getNowTime();
                                            // Example: begin 10:00:00, end 12:00:00, now 11:00:00.
                                            // Now is neither ≥ end nor ≤ begin, so the item is
                                            // running. At exactly 12:00:00 it counts as ended, and
                                            // at exactly 10:00:00 as upcoming.
                                            if (nowTime.getTime() >= endTime.getTime()) {
                                                lablist.add("秒杀结束");
                                            } else if (nowTime.getTime() <= benginTime.getTime()) {
                                                lablist.add("即将开始");
                                            } else {
                                                lablist.add("秒杀进行中");
                                                // If several items are running, the last one's index
                                                // wins. If none is, CurrentItem keeps whatever value
                                                // it already had, since it is a static field.
                                                HappytimeFragment.CurrentItem=i;

                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                            lablist.add("");
                                        }
                                    }
                                    // One TimelimitFragment per special, given the item and its
                                    // index. The pages are appended to the fragments field, which
                                    // TabAdapter reads directly.
                                    for (int i = 0; i < specialslist.size(); i++) {
                                        fragments.add(new TimelimitFragment().newInstance(specialslist.get(i),i));
                                    }
                                    adapter = new TabAdapter(getSupportFragmentManager(), fragments);
                                    viewpager.setAdapter(adapter);
                                    // Shows the running item's page before the tabs are attached.
                                    viewpager.setCurrentItem(HappytimeFragment.CurrentItem);
                                    // A limit equal to the page count keeps every fragment alive
                                    // while swiping.
                                    viewpager.setOffscreenPageLimit(specialslist.size());

                                    // Creates one tab per adapter page, so getTabAt(i) returns a
                                    // tab for every i below getCount().
                                    tablayout.setupWithViewPager(viewpager);//将TabLayout和ViewPager关联起来。
                                    tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                                    // The title comes from specialslist and the status from
                                    // lablist, both indexed by the same i as the tab.
                                    for (int i = 0; i < adapter.getCount(); i++) {//给Tabs设置自定义视图
                                        TabLayout.Tab tab = tablayout.getTabAt(i);
                                        tab.setCustomView(R.layout.ipd_activity_tab_item);

                                        tab_text=  (TextView)tab.getCustomView().findViewById(R.id.tab_text);
                                        tab_tex2=(TextView)tab.getCustomView().findViewById(R.id.tab_tex2);
                                        // The selection listener is attached only after this loop,
                                        // so the starting tab is highlighted by hand here.
                                        if (i==HappytimeFragment.CurrentItem){
                                            tab.getCustomView().findViewById(R.id.ll_bg).setBackgroundResource(R.mipmap.ipd_tab_background);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(Color.WHITE);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_tex2)).setTextColor(Color.WHITE);
                                        }

                                        tab_text.setText(   specialslist.get(i).getTitle());

                                        tab_tex2.setText(lablist.get(i));
                                        System.out.println(lablist.get(i));
                                    }
                                    tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                        @Override
                                        public void onTabSelected(TabLayout.Tab tab) {
                                            // Highlights the chosen tab and moves the pager to its
                                            // page.
                                            tab.getCustomView().findViewById(R.id.ll_bg).setBackgroundResource(R.mipmap.ipd_tab_background);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(Color.WHITE);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_tex2)).setTextColor(Color.WHITE);
                                            viewpager.setCurrentItem(tab.getPosition());
                                        }

                                        @Override
                                        public void onTabUnselected(TabLayout.Tab tab) {
                                            // Restores the plain style: white background and grey
                                            // 0xFF999999 text.
                                            tab.getCustomView().findViewById(R.id.ll_bg).setBackgroundResource(R.color.colorwhite);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_text)).setTextColor(0xFF999999);
                                            ((TextView)tab.getCustomView().findViewById(R.id.tab_tex2)).setTextColor(0xFF999999);
                                        }

                                        @Override
                                        public void onTabReselected(TabLayout.Tab tab) {

                                        }
                                    });

                                } else {
                                    Toast.makeText(Ipd_qgouActivity.this, "" + specialsbeanBase2Result.msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only delegates to Response. No tabs or pages are built on
                                // failure.
                                super.onError(e);
                            }
                        });
    }

    /**
     * Serves pages by position from the list it was given, the same list object as the activity's
     * fragments field.
     */
    class TabAdapter extends FragmentPagerAdapter {

        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public TabAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // position ranges from 0 to getCount() - 1, one page per special.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

}
