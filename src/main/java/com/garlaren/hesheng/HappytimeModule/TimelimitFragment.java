/*
 * Shows one flash-sale session: a header image, the session's time range, a live
 * hours/minutes/seconds countdown, the session's goods list and a reminder toggle. Session data
 * arrives as a serialized Specialsbean in the arguments; onActivityCreated binds the views and
 * calls initView. initView compares the server's current time with the begin and end times, fills
 * the countdown fields and starts a one-second Timer. Each tick is handed to timeHandler, which
 * steps the fields down and broadcasts a refresh once they reach zero. The reminder icon calls one
 * of two HTTP requests and flips the bean's flash flag when the server reports success.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.HappytimeModule.Adater.Ipd_qgouAdater;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.Specialsbean;
import com.garlaren.hesheng.bean.pushdatabean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimelimitFragment extends Fragment {

    View view;

    Ipd_Mylistview lvQgou;
    /**
     * Set by initView: 1 before the session begins, 2 while it runs, 0 after it ends, and passed
     * to the list adapter.
     */
    private int type;//标识本场的 1--开始 2--结束  0--已结束


    public static String TABLAYOUT_FRAGMENT = "tab_fragment";

    ImageView imgHome;//上部图片

    ImageView naozhong_iv;//闹钟

    TextView timeHome;

    TextView hours_tv;

    TextView tv_time;


    TextView minutes_tv;

    TextView miao_tv;


    private boolean isRun = true;
    private Timer timer;

    Date d1;//结束时间
    Date d2;//当前时间
    Date d3;//开始时间

    /**
     * Countdown fields filled by initView from a millisecond difference and decremented once per
     * tick by computeTime.
     */
    long miao;
    long minutes;
    long hours;

    private Specialsbean specialslist;


    /**
     * 通过Bundle参数来传递数据
     */
    public static TimelimitFragment newInstance(Specialsbean specialslist, int index) {
        // The bean goes in with putSerializable, so it must be Serializable; the "page" index is
        // stored but not read back in this class.
        TimelimitFragment tab = new TimelimitFragment();
        Bundle args1 = new Bundle();
        args1.putSerializable("specialslist", specialslist);
        args1.putInt("page", index);
        tab.setArguments(args1);
        return tab;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView always runs before this, so the cached view is set here.
        lvQgou = (Ipd_Mylistview) view.findViewById(R.id.lv_qgou);
        imgHome = (ImageView) view.findViewById(R.id.img_home);//上部图片
        naozhong_iv = (ImageView) view.findViewById(R.id.naozhong_iv);//闹钟
        timeHome = (TextView) view.findViewById(R.id.time_home);
        hours_tv = (TextView) view.findViewById(R.id.hours_tv);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        minutes_tv = (TextView) view.findViewById(R.id.minutes_tv);
        miao_tv = (TextView) view.findViewById(R.id.miao_tv);
        if (getArguments() != null) {
            specialslist = new Specialsbean();
            specialslist = (Specialsbean) getArguments().getSerializable("specialslist");
        }
        initView(view);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and returned again if the view is recreated, so the
        // same widgets are reused.
        if (view == null) {
            view = inflater.inflate(R.layout.ipd_activity_timelimit, container, false);
        }
        return view;

    }


    /**
     * Created on the main thread, so ticks sent from the Timer thread are handled where the
     * TextViews may be touched; what == 1 counts down to the end and what == 2 counts down to the
     * start.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (timeHome != null) {
                    // The first tick fires with no delay, so a zero countdown stops at once.
                    // Otherwise computeTime runs before display, which means the first tick
                    // already shows one second less than initView set.
                    if (hours == 0 && minutes == 0 && miao == 0) {
                        timeHome.setText("本场已结束：");
                        hours_tv.setText("00");//时
                        minutes_tv.setText("00");
                        miao_tv.setText("00");

                        // Stopping the timer here keeps ticks from continuing to arrive once the
                        // countdown has reached zero.
                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Asks the hosting screen, through tzhi's broadcast, to reload
                                    // the session data now that this one has ended.
                                    tzhi();
                                }
                            });
                        }

                    } else {
                        computeTime();
                        timeHome.setText("距结束还有：");
                        hours_tv.setText(String.format("%02d", hours));//时
                        minutes_tv.setText(String.format("%02d", minutes));
                        miao_tv.setText(String.format("%02d", miao));
                    }
                }
            }
            // Same flow as what == 1, but used while the session has not yet begun; reaching zero
            // also triggers the refresh broadcast.
            if (msg.what == 2) {
                if (timeHome != null) {
                    if (hours == 0 && minutes == 0 && miao == 0) {
                        timeHome.setText("本场已开始：");
                        hours_tv.setText("00");//时
                        minutes_tv.setText("00");
                        miao_tv.setText("00");

                        if(timer != null){
                            timer.cancel();
                            timer = null;
                        }
                        if(getActivity()!=null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tzhi();
                                }
                            });
                        }

                    } else {
                        computeTime();
                        timeHome.setText("距开始还有：");
                        hours_tv.setText(String.format("%02d", hours));//时
                        minutes_tv.setText(String.format("%02d", minutes));
                        miao_tv.setText(String.format("%02d", miao));
                    }
                }
            }
        }
    };

    /**
     * Borrows from minutes and hours when a field goes below zero. Example: 01:00:00 becomes
     * seconds -1, then seconds 59 with minutes -1, then minutes 59 with hours 0, shown as
     * 00:59:59.
     */
    private void computeTime() {
        if (hours >= 0) {
            miao -= 1;
            if (miao < 0) {
                minutes -= 1;
                miao = 59;
                if (minutes < 0) {
                    minutes = 59;
                    hours -= 1;
                }
            }
        }
    }


    /**
     * Sends a message with what = i every 1000 ms, beginning immediately; the timer thread never
     * touches the views directly.
     */
    private void startRun(final int i) {
        timer = new Timer("321");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = i;
                timeHandler.sendMessage(message);
            }
        }, 0, 1000);
    }


    private void initView(View view) {
        Glide.with(getActivity())
                .load("http://app-images.example/" + specialslist.getImage())
                .error(R.mipmap.ipd_zhanwei)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter().into(imgHome);
        if (specialslist != null) {
            System.out.println("formatDate" + specialslist.getBeginTime());
            tv_time.setText(MyTimeUtils.formatShortDate(MyTimeUtils.formatDate(specialslist.getBeginTime())) +
                    "-" + MyTimeUtils.formatShortDate(MyTimeUtils.formatDate(specialslist.getEndTime())) + "场");



            // The begin, end and now strings must match this pattern. If any of them fails to
            // parse, the catch below is reached and no timer is started.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                d1 = sdf.parse(specialslist.getEndTime());
                d2 = sdf.parse(specialslist.getNowTime());//当前
                d3 = sdf.parse(specialslist.getBeginTime());

                // Now is after the end time: type 0, no countdown and no reminder icon. If the
                // adapter already exists, it is told about the new type.
                if (d2.getTime() > d1.getTime()) {//d2在d1之后 超出范围，活动结束抢购结束
                    timeHome.setText("本场已结束");
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    type = 0;
                    naozhong_iv.setVisibility(View.GONE);
                    if (ipd_qgouAdater != null) {
                        ipd_qgouAdater.setType(type);
                        ipd_qgouAdater.notifyDataSetChanged();
                    }

                }else if(d2.getTime() < d3.getTime()){//d2在d3之前，未开始活动，展示倒计时
                    // Worked example: diff 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 =
                    // 2 and seconds 5,000 / 1000 = 5, so 01:02:05.
                    long diff = d3.getTime() - d2.getTime();//这样得到的差值是毫秒级别
                    hours = diff / (60 * 60 * 1000);//时
                    minutes = (diff % (60 * 60 * 1000)) / (60 * 1000);//分
                    miao = diff % (60 * 1000) / 1000;//秒

                    timeHome.setText("本场开始还有："+String.format("%02d", hours) + ":" +
                            String.format("%02d", minutes) + ":" +
                            String.format("%02d", miao));
                    hours_tv.setText(String.format("%02d", hours));//时
                    minutes_tv.setText(String.format("%02d", minutes));
                    miao_tv.setText(String.format("%02d", miao));
                    // Any earlier timer is cancelled first so that two timers cannot both
                    // decrement the same fields.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    startRun(2);
                    // Before the start, the reminder icon is shown so the user can ask to be
                    // notified.
                    type=1;//开始
                    naozhong_iv.setVisibility(View.VISIBLE);

                } else {//日期d2在日期d1之前，判定正常展示的日期范围，倒计时
                    // Now lies between begin and end (inclusive), so the countdown targets the end
                    // time and uses message 1.
                    long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
                    hours = diff / (60 * 60 * 1000);//时
                    minutes = (diff % (60 * 60 * 1000)) / (60 * 1000);//分
                    miao = diff % (60 * 1000) / 1000;//秒

                    timeHome.setText("本场结束还有：");
                    hours_tv.setText(String.format("%02d", hours));//时
                    minutes_tv.setText(String.format("%02d", minutes));
                    miao_tv.setText(String.format("%02d", miao));

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    startRun(1);

                    type=2;//结束
                    naozhong_iv.setVisibility(View.GONE);

                }

            } catch (Exception e) {

            }

        }
        // The adapter gets the type computed above, which decides how each goods row is shown for
        // this phase.
        ipd_qgouAdater = new Ipd_qgouAdater(getActivity(), specialslist.getApiSpecialGoods(), type);//根据时间段判断，展示倒计时
        lvQgou.setAdapter(ipd_qgouAdater);


        lvQgou.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                intent.putExtra("type", "2");
                // The position indexes the same goods list the adapter was built from.
                intent.putExtra("goods_id", specialslist.getApiSpecialGoods().get(position).getGoods_id());
                startActivity(intent);
            }
        });

        // The flash string "true" means a reminder is already set, so the icon offers cancelling;
        // any other value offers setting one.
        if(specialslist.getFlash().equals("true")){
            naozhong_iv.setImageResource(R.mipmap.hy_quxiao);
        }else {
            naozhong_iv.setImageResource(R.mipmap.ipd_dshitix);
        }

        naozhong_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is read at click time, so it reflects the last successful push or
                // cancel response.
                if(specialslist.getFlash().equals("true")){
                    cancelPush();
                }else {
                    pushData();
                }


            }
        });

    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and clearing queued messages keeps ticks from reaching views that
        // are being torn down.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void tzhi() {
        // Sends an implicit broadcast with a fixed action string; whoever registered for that
        // action reloads the data.
        Intent intent = new Intent("刷新数据");
        getActivity().sendBroadcast(intent);
    }

    Ipd_qgouAdater ipd_qgouAdater;

    /**
     * 取消提醒
     */
    private void cancelPush() {
        Map<String, String> map = new HashMap<>();
        // The request carries only the session id; the icon and flash flag change only when
        // success equals "true", otherwise the server message is shown.
        map.put("active_id", specialslist.getId());
        new RxHttp<BaseResult>()
                .send(ApiManager.getService().cancelPush(map),
                        new Response<BaseResult>(getActivity(), false, "") {
                            @Override
                            public void onNext(BaseResult data) {
                                super.onNext(data);
                                if (data.success.equals("true")) {
                                    naozhong_iv.setImageResource(R.mipmap.ipd_dshitix);
                                    specialslist.setFlash("false");
                                    Toast.makeText(getActivity(), "已取消提醒", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), data.msg + "", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
    }


    private pushdatabean pushdata;

    /**
     * 提醒接口
     */
    private void pushData() {


        Map<String, String> map = new HashMap<>();
        // The session title is sent under the "time" key together with the session id; on success
        // the returned data is kept in pushdata and the flag becomes "true".
        map.put("time", specialslist.getTitle());
        map.put("active_id", specialslist.getId());
        new RxHttp<BaseResult<pushdatabean>>()
                .send(ApiManager.getService().pushData(map),
                        new Response<BaseResult<pushdatabean>>(getActivity(), false, "") {
                            @Override
                            public void onNext(BaseResult<pushdatabean> data) {
                                super.onNext(data);
                                if (data.success.equals("true")) {
                                    pushdata = data.data;
                                    naozhong_iv.setImageResource(R.mipmap.hy_quxiao);
                                    specialslist.setFlash("true");
                                    Toast.makeText(getActivity(), "提醒成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), data.msg + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }


}
