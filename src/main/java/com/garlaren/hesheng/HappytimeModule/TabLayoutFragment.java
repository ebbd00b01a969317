/*
 * Shows one product category's page as a pull-to-refresh list, with a header, an optional footer
 * and product rows, all filled from one category request made with the id given to newInstance.
 * LodingDat runs on a pull-down or on the refresh broadcast. Its response handler copies the
 * result into fields, inflates the header and footer at most once, and rebuilds the banner, the
 * group-buy strip, the special-sale pager with its dots, and the list adapter. A Timer posts a
 * message every second to timeHandler, which counts down the shared hours, minutes and miao fields
 * until they reach zero. A second broadcast starts or stops the banner's auto-turning, and
 * onDestroy stops the timer and unregisters both receivers.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Fragment.HappytimeFragment;
import com.garlaren.hesheng.HappytimeModule.Adater.HappytimeAdater;
import com.garlaren.hesheng.HappytimeModule.Adater.HsGroupsAdater;
import com.garlaren.hesheng.HappytimeModule.Adater.MyViewPagerAdapter;
import com.garlaren.hesheng.HappytimeModule.Adater.StairDetailAdater;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_grouppurchaseListActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.Banner.CusConvenientBanner;
import com.garlaren.hesheng.Utils.DensityUtil;
import com.garlaren.hesheng.Utils.Grally.ZoomOutPageTransformer;
import com.garlaren.hesheng.Utils.ScreenUtils;
import com.garlaren.hesheng.bean.GroupBanner;
import com.garlaren.hesheng.bean.RecommendClass;
import com.garlaren.hesheng.bean.SpecialGoodsbean;
import com.garlaren.hesheng.bean.Specialsbean;
import com.garlaren.hesheng.bean.apiHsGroupsbean;
import com.garlaren.hesheng.bean.bannerbean;
import com.garlaren.hesheng.bean.classifychildsbean;
import com.garlaren.hesheng.bean.goodslistbean;
import com.garlaren.hesheng.bean.newGoodsbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the banner's item-click callback, which setBanner registers on the banner so that
 * onItemClick gets the tapped page position.
 */
public class TabLayoutFragment extends Fragment implements OnItemClickListener {
    PullToRefreshListView lvHappytime;
    /**
     * Product rows for the list adapter, replaced on every successful load.
     */
    private List<newGoodsbean> classifylvitem = new ArrayList<>();
    private List<goodslistbean> goods_list = new ArrayList<>();
    private HappytimeAdater happytimeAdater;
    /**
     * Read from the arguments in onCreate and passed unchanged to HappytimeAdater.
     */
    private int type;
    /**
     * Category id sent with each ClassifyItem request.
     */
    private String classifyId;
    private CusConvenientBanner cusConvenientBanner;
    private List<bannerbean> banner = new ArrayList<>();
    private GroupBanner groupBanner;
    private List<apiHsGroupsbean> apiHsGroups; //超值拼团商品
    private ImageView ipd_tuangou; //团购图片
    private GridView grid;
    private TextView minutes_tv, miao_tv, hours_tv; //后面时间
    /**
     * Only the first element is used, for both the countdown and the pager goods; an empty list
     * hides the countdown block.
     */
    private List<Specialsbean> apiSpecials; //根据大小来判断是否显示出来
    private List<SpecialGoodsbean> apiSpecialGoods = new ArrayList<>();
    private ViewPager mViewPager;
    /**
     * One indicator dot per special good. The array is rebuilt on each load and read by the
     * pager's page listener.
     */
    private ImageView[] mBottomImages;//底部linerlayout里的ImageView数组
    private LinearLayout viewGroup;
    private LinearLayout groupll;
    private HorizontalScrollView horizontalScrollView;
    private boolean hiddenll;
    /**
     * Bundle key under which newInstance stores the type.
     */
    public static String TABLAYOUT_FRAGMENT = "tab_fragment";
    private View vfood;
    private View vHead;
    private GridView ipd_secound_grid_view;

    private LinearLayout fl_cmu;
    private LinearLayout ll_zuxiao;

    /**
     * Footer data. It must be assigned before GetFoodView runs, because the footer reads it when
     * it is inflated.
     */
    RecommendClass recommendClass;

    /**
     * Cached root view, so a later onCreateView returns the same hierarchy without inflating again
     * or registering the receivers a second time.
     */
    View view;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newInstance stores both keys as Serializable values, so the type comes back as an
            // Integer and is unboxed here.
            type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            classifyId = (String) getArguments().getSerializable("id");
        }


        System.out.println("--------------onCreate");
    }

    /**
     * Arguments are kept in a Bundle, so the type and id are still there when the framework
     * recreates the fragment and onCreate reads them again.
     */
    public static TabLayoutFragment newInstance(int type, String id) {
        TabLayoutFragment fragment = new TabLayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, type);
        bundle.putSerializable("id", id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, receiver registration and list setup happen only on the first call, while
        // view is still null; the matching unregistration is in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.ipd_fragment_tablayout, container, false);
            lvHappytime = (PullToRefreshListView) view.findViewById(R.id.lv_happytime);

            registerBoradcastReceiver();
            registerBoradcastReceiver1();

            // No request is made here. Data loads only from the pull-down callback set in initView
            // or from the refresh broadcast.
            initView(view);
        }
        System.out.println("--------------onCreateView");
        return view;
    }

    //头部的View
    private View GetheadView() {
        vHead = View.inflate(getActivity(), R.layout.ipd_activity_happytime_top, null);
        cusConvenientBanner = (CusConvenientBanner) vHead.findViewById(R.id.convenientBanner);
        grid = (GridView) vHead.findViewById(R.id.grid);
        horizontalScrollView = (HorizontalScrollView) vHead.findViewById(R.id.horizontalScrollView);
        mViewPager = (ViewPager) vHead.findViewById(R.id.vp_pager);
        ipd_tuangou = (ImageView) vHead.findViewById(R.id.ipd_tuangou);
        minutes_tv = (TextView) vHead.findViewById(R.id.minutes_tv);
        miao_tv = (TextView) vHead.findViewById(R.id.miao_tv);
        hours_tv = (TextView) vHead.findViewById(R.id.hours_tv);
        viewGroup = (LinearLayout) vHead.findViewById(R.id.viewGroup);
        groupll = (LinearLayout) vHead.findViewById(R.id.groupll);
        ll_zuxiao = (LinearLayout) vHead.findViewById(R.id.ll_zuxiao);
        // Tapping the group-buy image opens the group purchase list screen.
        ipd_tuangou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Ipd_grouppurchaseListActivity.class);
                startActivity(intent);
            }
        });

        return vHead;
    }

    private TextView name_com;

    //foot的view
    private View GetFoodView() {
        vfood = View.inflate(getActivity(), R.layout.ipd_activity_happytime_botton, null);
        name_com = (TextView) vfood.findViewById(R.id.name_com);
        ipd_secound_grid_view = (GridView) vfood.findViewById(R.id.ipd_secound_grid_view);
        if (recommendClass != null) {
            name_com.setText(recommendClass.getClassName());
            // If the goods list is empty the grid gets no adapter and stays blank.
            if (recommendClass.getGoods_list().size() != 0) {
                ipd_stairAdater = new StairDetailAdater(getActivity(), recommendClass.getGoods_list());
                ipd_secound_grid_view.setAdapter(ipd_stairAdater);
            }
        }
        return vfood;
    }

    private StairDetailAdater ipd_stairAdater;

    /**
     * Listens for the scroll action, whose intents switch the banner's auto-turning on or off in
     * mBroadcastReceiver1.
     */
    private void registerBoradcastReceiver1() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("滚动");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver1, myIntentFilter);
    }

    protected void initView(View view) {
        Log.d("Ralroria", "initView");
        lvHappytime.getRefreshableView().setDividerHeight(0);
        lvHappytime.setDividercolor(R.color.colorline);
        lvHappytime.setMyDividerHeight(0);
        lvHappytime.setAutoRefresh(true);
        lvHappytime.setLastUpdatedLabel(MyTimeUtils.getStringDate());
        // Pull-up is enabled, but its callback only ends the refresh states and loads nothing
        // more.
        lvHappytime.setPullLoadEnabled(true);
        lvHappytime.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LodingDat();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ends both states so that neither indicator stays active.
                lvHappytime.onPullDownRefreshComplete();
                lvHappytime.onPullUpRefreshComplete();

            }
        });
    }

    /**
     * Makes one category request and, on success, replaces every data field and rebuilds the
     * header widgets, the footer and the list adapter from the response.
     */
    private void LodingDat() {
        RxHttp rxHttp = new RxHttp();
        rxHttp.send(ApiManager.getService().ClassifyItem(classifyId), new Response<BaseResult<classifychildsbean>>(getActivity(), false, "") {
            @Override
            public void onNext(BaseResult<classifychildsbean> listBaseResult) {
                super.onNext(listBaseResult);
                // The response can arrive after the fragment is detached. Returning here avoids
                // building adapters and intents with a null activity.
                if (getActivity() == null) {
                    return;
                }
                // The server reports success as the string "true"; any other value takes the error
                // branch and shows msg in a Toast.
                if (listBaseResult.success.equals("true")) {
                    //请求正确
                    classifylvitem = listBaseResult.data.getNewGoods();
                    recommendClass = listBaseResult.data.getRecommendClass();
                    banner = listBaseResult.data.getBanner();
                    groupBanner = listBaseResult.data.getGroupBanner();
                    apiHsGroups = listBaseResult.data.getApiHsGroups();

                    apiSpecials = listBaseResult.data.getApiSpecials();
                    // The countdown is taken from the first special only. If the three times
                    // cannot be parsed, the exception is swallowed and hours, minutes and miao
                    // keep their earlier values, which start at zero.
                    if (apiSpecials.size() != 0) {
                        apiSpecialGoods = apiSpecials.get(0).getApiSpecialGoods();
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            //结束时间
                            endDate = df.parse(apiSpecials.get(0).getEndTime());
                            //现在时间
                            nowDate = df.parse(apiSpecials.get(0).getNowTime());
                            //开始时间
                            beginDate = df.parse(apiSpecials.get(0).getBeginTime());
                            // Example: a diff of 3,723,000 ms gives hours 1, minutes 123,000 /
                            // 60,000 = 2 and miao 3,000 / 1000 = 3, shown as 01:02:03. Hours are
                            // not wrapped at 24, so two days show as 48. An end time earlier than
                            // now gives negative parts, which the handler treats as finished.
                            long diff = endDate.getTime() - nowDate.getTime();
                            hours = diff / (60 * 60 * 1000);
                            minutes = (diff % (60 * 60 * 1000)) / (60 * 1000);
                            miao = (diff % (60 * 1000)) / 1000;
                            System.out.println(hours + "小时" + minutes + "分秒" + miao);
                        } catch (Exception exception) {
                        }
                    }


                    // The header is added only when there is none yet, so the widgets from
                    // GetheadView exist before any code below uses them.
                    if (lvHappytime.getRefreshableView().getHeaderViewsCount() == 0) {
                        lvHappytime.getRefreshableView().addHeaderView(GetheadView());
                    }
                    // All header content is refreshed only when the load has product rows;
                    // otherwise the header keeps whatever an earlier load set.
                    if (classifylvitem.size() != 0) {
                        setBanner(banner);
                        if (apiHsGroups.size() == 0) {
                            groupll.setVisibility(View.GONE);
                        } else {
                            groupll.setVisibility(View.VISIBLE);
                        }
                        if (banner.size() == 0) {
                            cusConvenientBanner.setVisibility(View.GONE);
                        } else {
                            cusConvenientBanner.setVisibility(View.VISIBLE);
                        }
                        //组销活动做倒计时用
                        if (apiSpecials.size() == 0) {
                            //不显示
                            ll_zuxiao.setVisibility(View.GONE);
                        } else {
                            //显示出来
                            ll_zuxiao.setVisibility(View.VISIBLE);
                            // Shows the starting time at once, before the timer's first tick.
                            hours_tv.setText("" + String.format("%02d", hours));
                            minutes_tv.setText("" + String.format("%02d", minutes));
                            miao_tv.setText("" + String.format("%02d", miao));
                            // Cancels a timer left from an earlier load. Two timers would both
                            // decrement the same fields, so the clock would drop two seconds per
                            // second.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            startRun();
                        }
                        ll_zuxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Sets the shared static CurrentItem to 0 before opening
                                // Ipd_qgouActivity; a tap on the pager does the same.
                                HappytimeFragment.CurrentItem = 0;
                                Intent intent = new Intent(getActivity(), Ipd_qgouActivity.class);
                                startActivity(intent);
                            }
                        });


                        //ViewPager特效
                        mViewPager.setPageTransformer(true,new ZoomOutPageTransformer());

                        // When apiSpecials is empty, apiSpecialGoods keeps its earlier value,
                        // which starts as an empty list.
                        MyViewPagerAdapter adapter=new MyViewPagerAdapter(getActivity(),apiSpecialGoods);
                        mViewPager.setAdapter(adapter);
                        // The limit equals the page count, so every page stays built while
                        // swiping.
                        mViewPager.setOffscreenPageLimit(adapter.getCount());
                        mViewPager.setCurrentItem(0);
                        mViewPager.setPageMargin(15);

                        // Removes the old dots so that a reload does not append a second set to
                        // viewGroup.
                        if (mBottomImages != null) {
                            mBottomImages=null;
                            viewGroup.removeAllViews();
                        }
                        // Builds one 15 by 15 pixel dot with 5 pixel side margins for each good.
                        // The first dot is selected because the pager starts at page 0.
                        mBottomImages = new ImageView[apiSpecialGoods.size()];
                        for (int i = 0; i < mBottomImages.length; i++) {
                            ImageView imageView = new ImageView(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
                            params.setMargins(5, 0, 5, 0);
                            imageView.setLayoutParams(params);
                            if (i == 0) {
                                imageView.setBackgroundResource(R.mipmap.ipd_buy_dots_selected2x);
                            } else {
                                imageView.setBackgroundResource(R.mipmap.ipd_baner_huise);
                            }
                            mBottomImages[i] = imageView;
                            viewGroup.addView(mBottomImages[i]);
                        }
                        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                                // Highlights only the dot whose index equals the selected page and
                                // greys out the rest.
                                int len = mBottomImages.length;
                                for (int i = 0; i < len; i++) {
                                    if (i == position) {
                                        mBottomImages[i].setBackgroundResource(R.mipmap.ipd_buy_dots_selected2x);
                                    } else {
                                        mBottomImages[i].setBackgroundResource(R.mipmap.ipd_baner_huise);
                                    }
                                }

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        mViewPager.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HappytimeFragment.CurrentItem = 0;
                                Intent intent = new Intent(getActivity(), Ipd_qgouActivity.class);
                                startActivity(intent);
                            }
                        });

                        // Lays out all group-buy goods in one row inside a horizontal scroll view,
                        // 115 dp per item. For example, 4 groups give a grid 460 dp wide with 4
                        // columns.
                        if (apiHsGroups.size() != 0) {
                            horizontalScrollView.setVisibility(View.VISIBLE);
                            horizontalScrollView.setHorizontalScrollBarEnabled(false);
                            ViewGroup.LayoutParams layoutParams = grid.getLayoutParams();
                            //计算GridViard的宽度
                            int gridWidth = DensityUtil.dip2px(getActivity(), 115) * apiHsGroups.size();
                            //进行赋值
                            layoutParams.width = gridWidth;
                            grid.setLayoutParams(layoutParams);
                            grid.setNumColumns(apiHsGroups.size());
                            HsGroupsAdater hsGroupsAdater = new HsGroupsAdater(getActivity(), apiHsGroups);
                            grid.setAdapter(hsGroupsAdater);
                            // The position indexes the apiHsGroups field when the tap happens, so
                            // it always refers to the most recent load.
                            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    //进入详情
                                    Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                                    // Type "1" is the same extra that the banner's goods links
                                    // pass to the detail screen.
                                    intent.putExtra("type", "1");
                                    intent.putExtra("goods_id", apiHsGroups.get(i).getGoods_id());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            horizontalScrollView.setVisibility(View.GONE);
                        }
                    }
                    // The group-buy image loads even when the load has no product rows.
                    // ipd_tuangou exists because the header was added just above.
                    if (groupBanner != null) {
                        Glide.with(getActivity()).load("http://cdn.example/" + groupBanner.getImgSrc())
                                .error(R.mipmap.ipd_zhanwei)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .into(ipd_tuangou);
                    }

                    // The footer is added at most once, and only when the recommended class has
                    // goods.
                    if (recommendClass != null && recommendClass.getGoods_list().size() != 0) {
                        if (lvHappytime.getRefreshableView().getFooterViewsCount() == 0) {
                            lvHappytime.getRefreshableView().addFooterView(GetFoodView());
                        }
                    }
                    // A new adapter is created and set on each load instead of updating the old
                    // one in place.
                    happytimeAdater = new HappytimeAdater(getActivity(), type, classifylvitem);
                    lvHappytime.getRefreshableView().setAdapter(happytimeAdater);
                    // Ends the pull states so the indicator closes after a successful load.
                    lvHappytime.onPullDownRefreshComplete();
                    lvHappytime.onPullUpRefreshComplete();

                } else {
                    lvHappytime.onPullDownRefreshComplete();
                    lvHappytime.onPullUpRefreshComplete();
                    Toast.makeText(getActivity(), listBaseResult.msg + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                lvHappytime.onPullDownRefreshComplete();
                lvHappytime.onPullUpRefreshComplete();
            }
        });

    }

    /**
     * Gives the banner the new list, with one NetworkImageHolderView per page, a grey and a white
     * indicator image centred horizontally, and this fragment as the click listener.
     */
    private void setBanner(List<bannerbean> list) {
        ScreenUtils.getScreenWidth(getActivity());
        cusConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list).setPageIndicator(new int[]{R.mipmap.ipd_baner_huise, R.mipmap.ipd_baner_baise})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);
    }


    /**
     * Each page is a FIT_XY ImageView. Its image is loaded from a fixed host prefix joined to
     * imgSrc, with a placeholder shown when loading fails.
     */
    private class NetworkImageHolderView implements Holder<bannerbean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, bannerbean data) {
            // Skips the load when the fragment is detached, since Glide.with needs a non-null
            // activity.
            if (getActivity() != null) {
                Glide.with(getActivity()).load("http://cdn.example/" + data.getImgSrc())
                        .error(R.mipmap.ipd_zhanwei)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter()
                        .into(imageView);
            }
        }
    }

    private boolean isRun = true;

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Reloads the page whenever the refresh action is broadcast.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LodingDat();
        }
    };

    //注册刷新广播
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("刷新最新");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }



    /**
     * The sender must add a "type" string extra. The value "1" stops the banner's auto-turning,
     * and any other value starts it with a 3000 ms interval.
     */
    private BroadcastReceiver mBroadcastReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String m = intent.getExtras().getString("type");
          if(m.equals("1")){
            // The banner is null until the header has been inflated by a first successful load.
            if (cusConvenientBanner != null) {
                cusConvenientBanner.stopTurning();
            }

          }else{
            if (cusConvenientBanner != null) {
                cusConvenientBanner.startTurning(3000);
            }
          }

        }
    };


    /**
     * Stops the countdown, drops queued ticks and unregisters both receivers. unregisterReceiver
     * throws for a receiver that is not registered, so each call is wrapped to let the other one
     * still run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Removes ticks posted before the timer was cancelled, so none reach the handler after
        // destruction.
        timeHandler.removeCallbacksAndMessages(null);

        try {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().unregisterReceiver(mBroadcastReceiver1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

    }

    //设置Banner监听
    @Override
    public void onItemClick(int position) {
        if (banner.get(position).getUrl().contains("goods://")) {
            String[] str = banner.get(position).getUrl().split("//");
            //商品详情
            Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("goods_id", str[1]);
            startActivity(intent);
        } else if (banner.get(position).getUrl().contains("class://")) {
            // A class link opens the category list screen with the banner title as its name and
            // the part after "//" as its id.
            String[] str = banner.get(position).getUrl().split("//");
            //分类一级列表
            Intent intent = new Intent(getActivity(), Ipd_stairDetailActivity.class);
            intent.putExtra("name", banner.get(position).getTitle());
            intent.putExtra("id", str[1]);
            startActivity(intent);
        } else {
            //URL连接
            Intent intent = new Intent(getActivity(), Ipd_h5activity.class);
            // Any other URL opens a web page screen with the full URL and the banner title.
            intent.putExtra("url", banner.get(position).getUrl());
            intent.putExtra("name", banner.get(position).getTitle());
            startActivity(intent);
        }
    }

    /**
     * Owned by this fragment and set to null whenever it is not running; cancelled in onDestroy,
     * by a reload, or when the countdown reaches zero.
     */
    private Timer timer;
    //距结束还剩下的时间
    long hours;
    /**
     * Set by onNext and decremented by timeHandler. The timer thread never touches them; it only
     * posts messages.
     */
    long minutes;
    long miao;
    //开始时间
    Date beginDate;
    //结束时间
    Date endDate;
    //现在的时间
    Date nowDate;

    /**
     * Posts a message with what = 1 every 1000 ms, starting without delay. A start at 01:02:03
     * therefore shows 01:02:02 almost at once.
     */
    private void startRun() {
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
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * ticks posted from the timer thread are handled there.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The countdown continues while any part is positive. Once all are zero or below,
                // it shows 00:00:00, cancels the timer and hides the countdown block.
                if (hours > 0 || minutes > 0 || miao > 0) {
                    computeTime();
                    hours_tv.setText("" + String.format("%02d", hours));
                    minutes_tv.setText("" + String.format("%02d", minutes));
                    miao_tv.setText("" + String.format("%02d", miao));
                } else {

                    hours_tv.setText("00");
                    minutes_tv.setText("00");
                    miao_tv.setText("00");


                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    ll_zuxiao.setVisibility(View.GONE);
                }

            }

        }
    };

    /**
     * Subtracts one second, borrowing from the larger units. Example: 01:00:00 first sets miao to
     * -1, which becomes 59 and takes a minute; minutes then become -1, which becomes 59 and takes
     * an hour, giving 00:59:59. Hours are not checked here, because the handler calls this only
     * while some part is positive.
     */
    private void computeTime() {
        miao--;
        if (miao < 0) {
            minutes--;
            miao = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
            }
        }
    }

}
