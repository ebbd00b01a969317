/*
 * Shows a shop home screen: a pull-to-refresh goods grid whose header holds a banner carousel, a
 * category grid, a group-buy strip, an activity list, a new-goods list, a group-buy image and a
 * flash-sale countdown. onCreateView inflates the layout and registers a receiver for the
 * "Massage" action, and onActivityCreated then calls intview, which binds views, adds the header
 * once and loads it through Lodintop. The pull listeners and the retry button load recommended
 * goods page by page through Lodinglistdata, sharing currentPage and the growing recordList2. The
 * countdown fields hours, minutes and miao are set by Lodintop and then counted down by a Timer,
 * timeHandler and computeTime. onResume refreshes the cart and customer-service badges, and
 * onDestroyView stops the timer and unregisters the receiver.
 */
package com.garlaren.hesheng.SecondModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.integration.android.IntentIntegrator;
import com.ralroria.dilemu.user.Navigator;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshBase;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;
import com.garlaren.hesheng.Fragment.HappytimeFragment;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.HappytimeModule.Adater.MyViewPagerAdapter;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_grouppurchaseListActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_h5activity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_qgouActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.SecondModule.Adater.ShopAdater;
import com.garlaren.hesheng.SecondModule.Adater.ShopGridViewAdapter;
import com.garlaren.hesheng.SecondModule.Adater.ShopGvzuxiaoAdater;
import com.garlaren.hesheng.SecondModule.Adater.ShopListAdater;
import com.garlaren.hesheng.SecondModule.Adater.Shop_Gvadater;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Utils.Banner.CusConvenientBanner;
import com.garlaren.hesheng.Utils.DensityUtil;
import com.garlaren.hesheng.Utils.Grally.ZoomOutPageTransformer;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.Utils.ScreenUtils;
import com.garlaren.hesheng.bean.GroupBanner;
import com.garlaren.hesheng.bean.RecommendGoodsbean;
import com.garlaren.hesheng.bean.SpecialGoodsbean;
import com.garlaren.hesheng.bean.Specialsbean;
import com.garlaren.hesheng.bean.activitybean;
import com.garlaren.hesheng.bean.apiHsGroupsbean;
import com.garlaren.hesheng.bean.bannerbean;
import com.garlaren.hesheng.bean.goodslistbean;
import com.garlaren.hesheng.bean.homebean;
import com.garlaren.hesheng.bean.newGoodsbean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.garlaren.hesheng.scanner.CustomScanAct;
import com.garlaren.hesheng.scanner.CustomScanactActiivity;
import com.garlaren.hesheng.search.ShopSearchActivity;
import com.moor.imkf.IMChatManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the banner library's OnItemClickListener so that carousel taps arrive at
 * onItemClick(int), which routes them like the activity list does.
 */
public class ShopFragment extends Fragment implements OnItemClickListener {

    /**
     * view is the root inflated in onCreateView and is used by intview; vHead is the grid header
     * built by GetheadView, whose child views are held in the fields below.
     */
    private View view, vHead;

    private CusConvenientBanner cusConvenientBanner;
    private Ipd_Gridview ipd_pintuan_grid_view;
    private ShopGridViewAdapter shopGridViewAdapter;
    private GridView grid;
    private HorizontalScrollView horizontalScrollView;

    /**
     * ll_but is the failure area holding the retry button ipd_but2. Its visibility also decides
     * whether a pull-up moves to the next page.
     */
    LinearLayout ll_but;
    TextView ipd_but2;
    private ViewPager mViewPager;
    private Shop_Gvadater shop_gvadater;
    private Ipd_Mylistview lv_guangao,lv_tuij;
    private ShopListAdater shopListAdater;
    ShopAdater shopAdater;
    private ImageView ipd_tuangou;
    private ShopGvzuxiaoAdater shopGvzuxiaoAdater;
    /**
     * The refreshable grid whose inner MyGrideView carries the header and the recommended goods
     * adapter.
     */
    PullToRefreshGridView lvHappytime;
    /**
     * These header lists are replaced on each successful Lodintop call. The click listeners read
     * them later by position, so they must stay in step with the adapters built from them.
     */
    private List<activitybean> activity;
    private List<apiHsGroupsbean> apiHsGroups;
    private List<bannerbean> banner;
    public List<newGoodsbean> classes;
    private List<Specialsbean> apiSpecials;
    /**
     * Starts empty and is reassigned only when a flash sale exists, so the pager always gets a
     * non-null list.
     */
    private List<SpecialGoodsbean> apiSpecialGoods = new ArrayList<>();
    private List<newGoodsbean> newGoods;
    private GroupBanner groupBanner;
    private LinearLayout groupll;
    /**
     * d1, d2 and d3 hold the parsed end, server "now" and begin times of the first flash sale.
     */
    Date d1;
    Date d2;
    Date d3;
    /**
     * Remaining flash-sale time split into hours, minutes and seconds (miao). Lodintop sets it,
     * and computeTime lowers it by one second on each tick.
     */
    long hours;
    long minutes;
    long miao;
    /**
     * At most one countdown timer runs at a time; every place that starts or stops the countdown
     * cancels and nulls it first.
     */
    private Timer timer;
    private TextView hours_tv, minutes_tv, miao_tv, tv_top;
    private LinearLayout ll_zuxiao, chuxiao;
    private FrameLayout fl_guangao;
    /**
     * 1-based page number sent to the recommended goods request.
     */
    private int currentPage = 1;

    /**
     * recordList holds only the last page received. recordList2 is the list the goods adapter was
     * built over; it is only cleared and appended to, never reassigned, so the adapter keeps
     * seeing the same list object.
     */
    private List<goodslistbean> recordList = new ArrayList<>();
    private List<goodslistbean> recordList2 = new ArrayList<>();
    FrameLayout back, shart;
    /**
     * tv_mess_receive marks unread customer-service messages; tv_order_receive shows the cart item
     * count.
     */
    TextView tv_mess_receive,tv_order_receive;
    ImageView shopcart, userlxikef, usercenter;


    /**
     * Builds the fragment with no arguments; all data is loaded after the view exists.
     */
    public static ShopFragment newInstance() {
        return new ShopFragment();
    }

    /**
     * Inflates without attaching to the container and registers the broadcast receiver.
     * onDestroyView unregisters it, so each created view has exactly one registration.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化视图
        view = inflater.inflate(R.layout.fragment_shop, container, false);
        registerBoradcastReceiver();
        return view;
    }


    /**
     * Needs view from onCreateView, so it runs from onActivityCreated. It binds the top bar, sets
     * up the grid and pull listeners, adds the header and wires the button clicks.
     */
    private void intview() {
        back=view.findViewById(R.id.back);
        ll_but=view.findViewById(R.id.ll_but);
        ipd_but2=view.findViewById(R.id.ipd_but2);
        shart=view.findViewById(R.id.shart);
        tv_order_receive=view.findViewById(R.id.tv_order_receive);
        tv_mess_receive=view.findViewById(R.id.tv_mess_receive);
        shopcart=view.findViewById(R.id.shopcart);
        userlxikef=view.findViewById(R.id.userlxikef);
        usercenter=view.findViewById(R.id.usercenter);
        lvHappytime = view.findViewById(R.id.lv_shoptime);

        // Zero spacing makes the goods cells touch each other and the header.
        lvHappytime.getRefreshableView().setVerticalSpacing(0);
        lvHappytime.getRefreshableView().setHorizontalSpacing(0);

        lvHappytime.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        lvHappytime.setDividerDrawable(getResources().getDrawable(R.color.colorwhite));

        lvHappytime.setAutoRefresh(true);//设置下拉上来同时显示
        lvHappytime.setLastUpdatedLabel(MyTimeUtils.getStringDate());//更新刷新时间
        lvHappytime.setPullLoadEnabled(true);
        //这一行是判断是否已经有头试图来的
        if (lvHappytime.getRefreshableView().getHeaderViewCount() == 0) {
            // GetheadView must run before Lodintop, because Lodintop writes into the header views
            // that GetheadView assigns to fields. The header-count check keeps a second call from
            // adding a second header.
            lvHappytime.getRefreshableView().addHeaderView(GetheadView());//添加头试图
            Lodintop();
        }
        //下拉和上拉监听
        lvHappytime.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<MyGrideView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // Pull-down empties the accumulated goods and tells the adapter at once, so the
                // grid shows no stale items while page 1 reloads.
                recordList2.clear();
                if (shopGvzuxiaoAdater != null) {
                    shopGvzuxiaoAdater.notifyDataSetChanged();
                }
                currentPage = 1;
                Lodinglistdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<MyGrideView> refreshView) {
                // currentPage is 1-based and moves forward one page per pull-up. While the failure
                // area shows, the failed page is asked again, as the retry button does.
                if (ll_but.getVisibility() != View.VISIBLE) {
                    currentPage = currentPage + 1;
                }
                Lodinglistdata();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ipd_but2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads both the header and the list. currentPage is left unchanged, so
                // the page that failed is requested again.
                if (isNetworkAvailable(getActivity())) {
                    Lodintop();
                    Lodinglistdata();
                } else {
                    Toast.makeText(getActivity(), "请打开网络连接！", Toast.LENGTH_LONG).show();
                }
            }
        });
        // An empty listener makes the failure area clickable, so taps on it are consumed there and
        // do not reach the grid beneath.
        ll_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        shart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(getActivity(), ShopSearchActivity.class);
                startActivity(intent);

            }
        });
        userlxikef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service needs a logged-in user. Otherwise the login screen opens with
                // request code 0.
                if(ShopManager.getInstance().isLogin()){
                    ShopManager.startKefuActivity(getContext());
                }else {
                    Navigator.startLogin(ShopFragment.this, 0);
                }

            }
        });

        shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty token counts as logged out, and the login screen opens instead
                // of the cart. The user-center button below applies the same check.
                if( ShopManager.getInstance().getUserToken()==null|| ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(ShopFragment.this, 0);
                }else {
                    Ipd_ShoppingCartActivity.startFromHome(getActivity());
                 }
            }
        });
        usercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( ShopManager.getInstance().getUserToken()==null|| ShopManager.getInstance().getUserToken().equals("")){
                    Navigator.startLogin(ShopFragment.this, 0);
                }else {
                    Intent intent=new Intent(getActivity(), HyMycenterActivity.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * intview runs here because both the inflated view and the host activity are available at this
     * point.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        intview();
    }

    /**
     * Forwards permission results to doNext, which reacts only to request code 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    /**
     * Requests page currentPage of recommended goods, 10 per page, with gc_id "-1". A successful
     * reply is appended to recordList2, and a failure shows ll_but. Every outcome ends both the
     * pull-down and pull-up refresh states so the grid can be pulled again.
     */
    private void Lodinglistdata() {
        Map<String,String> map = new HashMap<>();
        map.put("currentPage", currentPage + "");
        map.put("pageSize", "10");
        map.put("gc_id", "-1");

         new RxHttp<BaseResult<RecommendGoodsbean>>().send(ApiManager.getService().listRecommendGoods(map),
                 new Response<BaseResult<RecommendGoodsbean>>(getActivity(), false, "") {
             @Override
             public void onNext(BaseResult<RecommendGoodsbean> objectBaseResult) {
                 super.onNext(objectBaseResult);
                 // success is compared as the string "true"; any other value takes the failure
                 // branch.
                 if (objectBaseResult.success.equals("true")) {
                     recordList = objectBaseResult.data.getRecordList();
                     recordList2.addAll(recordList);
                     ll_but.setVisibility(View.GONE);
                     // On success the reply message is used as the promotion line: a non-empty msg
                     // is shown in tv_top inside chuxiao, and an empty one hides chuxiao.
                     if (!objectBaseResult.msg.equals("")) {
                         tv_top.setText(objectBaseResult.msg);
                         chuxiao.setVisibility(View.VISIBLE);
                     } else {
                         chuxiao.setVisibility(View.GONE);
                     }
                     // The adapter and its item listener are created only on the first successful
                     // page. Later pages only notify the adapter, because recordList2 is the same
                     // list object.
                     if (shopGvzuxiaoAdater == null) {
                         shopGvzuxiaoAdater = new ShopGvzuxiaoAdater(getActivity(), recordList2);
                         lvHappytime.getRefreshableView().setAdapter(shopGvzuxiaoAdater);
                         lvHappytime.onPullDownRefreshComplete();//下拉就会恢复原来的样子
                         lvHappytime.onPullUpRefreshComplete();//上拉就会恢复原来的样子
                         lvHappytime.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){
                             @Override
                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                 // Positions 0 and 1 open nothing, and later ones are shifted by
                                 // two, so position 5 opens recordList2 entry 3.
                                 if (position >= 2) {
                                     Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                                     intent.putExtra("type", "0");
                                     intent.putExtra("goods_id", recordList2.get(position - 2).getId());
                                     startActivity(intent);
                                 }
                             }
                         });
                     } else {
                         shopGvzuxiaoAdater.notifyDataSetChanged();
                         lvHappytime.onPullDownRefreshComplete();//下拉就会恢复原来的样子
                         lvHappytime.onPullUpRefreshComplete();//上拉就会恢复原来的样子
                     }
                     // An empty page after the first only produces the "no next page" toast;
                     // currentPage keeps its advanced value.
                     if (currentPage > 1 && recordList.size() == 0) {
                         Toast.makeText(getActivity(), "没有下一页了", Toast.LENGTH_SHORT).show();
                     }
                 } else {
                     // recordList2 is left as it was, so the pages already loaded stay on screen
                     // under the failure area.
                     ll_but.setVisibility(View.VISIBLE);
                     lvHappytime.onPullDownRefreshComplete();//下拉就会恢复原来的样子
                     lvHappytime.onPullUpRefreshComplete();//上拉就会恢复原来的样子
                     Toast.makeText(getActivity(), "" + objectBaseResult.msg, Toast.LENGTH_SHORT).show();
                 }

             }
             @Override
             public void onError(Throwable t) {
                 super.onError(t);
                 // A transport error is treated like a failed reply, and any shown loading dialog
                 // is also dismissed.
                 ll_but.setVisibility(View.VISIBLE);
                 lvHappytime.onPullDownRefreshComplete();//下拉就会恢复原来的样子
                 lvHappytime.onPullUpRefreshComplete();//上拉就会恢复原来的样子
                 LoadingUtils.dismiss();
             }
         });
    }
    //获取购物车商品数量
    private void goods_cart_num() {

        // The request carries no parameters.
        HashMap<String, String> map = new HashMap<>();

        new RxHttp<BaseResult<String>>().send(ApiManager.getService().goods_cart_num(map),
                new Response<BaseResult<String>>(getActivity(),false,"") {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        super.onNext(stringBaseResult);

                        if (stringBaseResult.success.equals("true")) {
                            // A count of "0" hides the badge. Above 99 it is capped, so "150"
                            // shows "99+" while "7" shows "7".
                            if (stringBaseResult.data.equals("0")){
                                tv_order_receive.setVisibility(View.GONE);
                            }else {
                                tv_order_receive.setVisibility(View.VISIBLE);
                                if (Integer.parseInt(stringBaseResult.data.toString())>99){
                                    tv_order_receive.setText("99+");
                                }else {
                                    tv_order_receive.setText(stringBaseResult.data.toString());
                                }
                            }
                        }
                    }

                    // Both overrides only pass to the base Response behaviour, so errors leave the
                    // badge unchanged.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }
    /**
     * Fetches the home data, stores each list in its field and rebuilds every header section from
     * it. A section with an empty list or image is hidden instead of shown empty. It is called
     * once when the header is added and again from the retry button.
     */
    public void Lodintop() {
        HashMap<String, String> map = new HashMap<>();

         new RxHttp<BaseResult<homebean>>().send(ApiManager.getService().index(map), new Response<BaseResult<homebean>>(getActivity(), false, "") {
            @Override
            public void onNext(BaseResult<homebean> objectBaseResult) {
                super.onNext(objectBaseResult);
                if (objectBaseResult.success.equals("true")) {
                    banner = objectBaseResult.data.getBanner();
                    classes = objectBaseResult.data.getClasses();
                    activity = objectBaseResult.data.getActivity();
                    apiHsGroups = objectBaseResult.data.getApiHsGroups();
                    apiSpecials = objectBaseResult.data.getApiSpecials();
                    newGoods = objectBaseResult.data.getNewGoods();
                    groupBanner = objectBaseResult.data.getGroupBanner();


                    setBanner(banner);
                    // The carousel turns to the next page every 3000 ms.
                    cusConvenientBanner.startTurning(3000);
                    shop_gvadater = new Shop_Gvadater(getActivity(), classes);
                    ipd_pintuan_grid_view.setAdapter(shop_gvadater);
                    ipd_pintuan_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The category click passes the class id, its list button text and its
                            // name to ShopListActivity.
                            Intent intent = new Intent(getActivity(), ShopListActivity.class);
                            intent.putExtra("gc_id", classes.get(position).getId());
                            intent.putExtra("listBtnTxt", classes.get(position).getListBtnTxt());
                            intent.putExtra("name", classes.get(position).getClassName());
                            startActivity(intent);
                        }
                    });

                    if (apiHsGroups.size() != 0) {
                        horizontalScrollView.setVisibility(View.VISIBLE);
                        groupll.setVisibility(View.VISIBLE);
                        horizontalScrollView.setHorizontalScrollBarEnabled(false);
                        // The grid is widened to 115 dp per group and given one column per group,
                        // so all groups sit in one row that the HorizontalScrollView scrolls. Four
                        // groups give 460 dp, converted to pixels.
                        ViewGroup.LayoutParams params = grid.getLayoutParams();
                        params.width = DensityUtil.dip2px(getActivity(), 115) * apiHsGroups.size();
                        grid.setLayoutParams(params);
                        grid.setNumColumns(apiHsGroups.size());
                        shopGridViewAdapter = new ShopGridViewAdapter(getActivity(), apiHsGroups);
                        grid.setAdapter(shopGridViewAdapter);
                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                                intent.putExtra("type", "1");
                                intent.putExtra("goods_id", apiHsGroups.get(position).getGoods_id());
                                startActivity(intent);
                            }
                        });
                        // Tapping the strip's container opens the full group-buy list.
                        groupll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Ipd_grouppurchaseListActivity.class);
                                startActivity(intent);
                            }
                        });
                    } else {
                        groupll.setVisibility(View.GONE);
                        horizontalScrollView.setVisibility(View.GONE);
                    }
                    //活动
                    if (activity.size() != 0) {
                        lv_guangao.setVisibility(View.VISIBLE);
                        shopListAdater = new ShopListAdater(getActivity(), activity);
                        lv_guangao.setAdapter(shopListAdater);
                        lv_guangao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String url = activity.get(i).getUrl();
                                if (TextUtils.isEmpty(url)) {
                                    Log.d("ShopApp", "activity url is null.");
                                } else {
                                    if (url.contains("goods://")) {
                                        String[] GoodsId = url.split("//");
                                        Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                                        intent.putExtra("type", "1");
                                        intent.putExtra("goods_id", GoodsId[1]);
                                        startActivity(intent);
                                    } else if (url.contains("class://")) {
                                        String[] GoodsId = url.split("//");
                                        Intent intent = new Intent(getActivity(), Ipd_stairDetailActivity.class);
                                        intent.putExtra("name", activity.get(i).getTitle());
                                        intent.putExtra("id", GoodsId[1]);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), Ipd_h5activity.class);
                                        intent.putExtra("url", url);
                                        intent.putExtra("name", activity.get(i).getTitle());
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                    } else {
                        lv_guangao.setVisibility(View.GONE);
                    }
                    //新品上市
                    if (newGoods.size() != 0) {
                        lv_tuij.setVisibility(View.VISIBLE);
                        shopAdater = new ShopAdater(getActivity(), newGoods);
                        lv_tuij.setAdapter(shopAdater);
                    } else {
                        lv_tuij.setVisibility(View.GONE);
                    }
                    //团购
                    if (groupBanner.getImgSrc() == null || groupBanner.getImgSrc().equals("")) {
                        fl_guangao.setVisibility(View.GONE);
                    } else {
                        fl_guangao.setVisibility(View.VISIBLE);

                        Glide.with(getActivity()).load("http://img.shop-cdn.example/" + groupBanner.getImgSrc()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).
                                fitCenter().into(ipd_tuangou);
                        ipd_tuangou.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Ipd_grouppurchaseListActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                    //限时抢购
                    if (apiSpecials.size() != 0) {
                        // Only the first special is used, for both the countdown and the pager.
                        apiSpecialGoods = apiSpecials.get(0).getApiSpecialGoods();


                        // Times use the pattern yyyy-MM-dd HH:mm:ss, and the remaining time is the
                        // end minus the server's own now time, not the device clock. With end
                        // 12:00:00 and now 10:58:30, the difference of 3,690,000 ms gives hours 1,
                        // minutes 1 and miao 30. Hours are not wrapped at 24.
                        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // A parse error skips the rest of this block, so the countdown row keeps
                        // its previous visibility and no new timer starts.
                        try {
                            d1 = sdf.parse(apiSpecials.get(0).getEndTime());
                            d2 = sdf.parse(apiSpecials.get(0).getNowTime());
                            d3 = sdf.parse(apiSpecials.get(0).getBeginTime());


                            long diff = d1.getTime() - d2.getTime();
                            hours = diff / (1000 * 60 * 60);
                            minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
                            miao = (diff % (1000 * 60)) / 1000;
                            ll_zuxiao.setVisibility(View.VISIBLE);
                            hours_tv.setText("" + String.format("%02d", hours));
                            minutes_tv.setText("" + String.format("%02d", minutes));
                            miao_tv.setText("" + String.format("%02d", miao));


                            // The previous timer is cancelled before a new one starts, so a reload
                            // through retry does not leave two timers decrementing the same
                            // fields.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }


                            startRun();
                        } catch (Exception e) {
                        }

                    } else {
                        // With no flash sale the timer is stopped and queued ticks are dropped, so
                        // no late tick can show the countdown row again.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        timeHandler.removeMessages(1);
                        ll_zuxiao.setVisibility(View.GONE);
                    }

                    // Sets HappytimeFragment.CurrentItem to 0 before opening the flash-sale page;
                    // the pager click below does the same.
                    ll_zuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HappytimeFragment.CurrentItem = 0;
                            Intent intent = new Intent(getActivity(), Ipd_qgouActivity.class);
                            startActivity(intent);
                        }
                    });

                    // The pager shows apiSpecialGoods, which keeps its previous content when this
                    // reply has no specials. The offscreen limit equals the page count, so every
                    // page stays created. The page margin is 15 pixels.
                    mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                    MyViewPagerAdapter pagerAdapter = new MyViewPagerAdapter(getActivity(), apiSpecialGoods);
                    mViewPager.setAdapter(pagerAdapter);
                    mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
                    mViewPager.setCurrentItem(0);
                    mViewPager.setPageMargin(15);

                    mViewPager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HappytimeFragment.CurrentItem = 0;
                            Intent intent = new Intent(getActivity(), Ipd_qgouActivity.class);
                            startActivity(intent);
                        }
                    });

                    // Refreshes the goods grid after the header has been rebuilt above it.
                    if (shopGvzuxiaoAdater != null) {
                        shopGvzuxiaoAdater.notifyDataSetChanged();
                    }


                } else {
                    // A failed home reply only shows its message, and the header keeps whatever it
                    // showed before.
                    Toast.makeText(getActivity(), "" + objectBaseResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                t.printStackTrace();
            }
        });
    }


    /**
     * 运行权限处理
     *
     * @param requestCode  请求码
     * @param grantResults 权限结果集
     */
    private void doNext(int requestCode, int[] grantResults) {
        // Only request code 1 starts the scanner, which accepts all code types in the custom
        // capture activity with rotation allowed. An empty result array, as from a cancelled
        // request, counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                IntentIntegrator.forSupportFragment(this).setCaptureActivity(CustomScanAct.class).setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES).setPrompt("对准二维码/条码放入框内").setOrientationLocked(false)
                        .setCaptureActivity(CustomScanAct.class).initiateScan();
            } else {
                Toast.makeText(getActivity(), "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 匹配结果处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for results that do not belong to the scanner, and
        // those go to the else branch.
        com.google.zxing.integration.android.IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents mean the scan was cancelled, and nothing happens.
            if (result.getContents() != null) {
                String result1 = result.getContents();
                // Navigator gets the first chance at the scanned text. If it handles it, nothing
                // else runs.
                if (Navigator.openScannedContent(getContext(), result1)) {
                    return;
                }
                if (result1.contains("shop.example/mall/goodsdetail.html?id=")||result1.contains("http://shop.example/mall/goodsdetail.html?id=")) {
                    // The goods id is the text after the "=" up to any "&". A link ending in "id=88"
                    // or "id=88&from=app" opens goods 88. Any other scanned text goes to the
                    // scan-result page.
                    String[] GoodsId = result1.split("=", -1);
                    Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("goods_id", GoodsId[1].split("&")[0]);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CustomScanactActiivity.class);
                    intent.putExtra("ScanResult", result1);
                    startActivity(intent);
                }
            }
        } else {

            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Inflates the header without a parent and stores its child views in fields. Each call makes a
     * new header, and intview calls it only while the grid has none.
     */
    private View GetheadView() {
        vHead = View.inflate(getActivity(), R.layout.ipd_activity_shop_top, null);
        cusConvenientBanner = vHead.findViewById(R.id.convenientBanner);
        ipd_pintuan_grid_view = vHead.findViewById(R.id.ipd_pintuan_grid_view);
        grid = vHead.findViewById(R.id.grid);
        horizontalScrollView = vHead.findViewById(R.id.horizontalScrollView);
        mViewPager = vHead.findViewById(R.id.vp_pager);
        lv_guangao = vHead.findViewById(R.id.lv_guangao);
        lv_tuij = vHead.findViewById(R.id.lv_tuij);
        ipd_tuangou = vHead.findViewById(R.id.ipd_tuangou);
        minutes_tv = vHead.findViewById(R.id.minutes_tv);
        miao_tv = vHead.findViewById(R.id.miao_tv);
        hours_tv = vHead.findViewById(R.id.hours_tv);
        fl_guangao = vHead.findViewById(R.id.fl_guangao);

        tv_top = vHead.findViewById(R.id.tv_top);
        groupll = vHead.findViewById(R.id.groupll);
        chuxiao = vHead.findViewById(R.id.chuxiao);
        ll_zuxiao = vHead.findViewById(R.id.ll_zuxiao);

        return vHead;
    }

    //设置轮播图
    private void setBanner(List<bannerbean> imageUrlList) {
        ScreenUtils.getScreenWidth(getActivity());

        //设置样式，自定义小圆点
        cusConvenientBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {

                return new NetworkImageHolderView();
            }
        }, imageUrlList)
                .setPageIndicator(new int[]{R.mipmap.ipd_baner_huise, R.mipmap.ipd_baner_baise})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener(this);
    }

    /**
     * Any broadcast with the action "Massage" refreshes the unread customer-service badge; the
     * intent's content is not read.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Massage");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Carousel page holder: createView makes one stretched ImageView, and UpdateUI loads the
     * banner image into it.
     */
    private class NetworkImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<bannerbean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, bannerbean data) {


            // The image is skipped once the fragment is detached, since Glide.with needs an
            // attached activity here.
            if (getActivity() != null) {
                Glide.with(getActivity()).load("http://img.shop-cdn.example/" + data.getImgSrc()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).
                       fitCenter().into(imageView);
            }
        }
    }

    /**
     * Routes a banner tap by URL in the same way as the activity list, reading banner by position,
     * so banner must be the list given to setBanner.
     */
    @Override
    public void onItemClick(int position) {
        String url = banner.get(position).getUrl();
        if  (TextUtils.isEmpty(url)) {
            Log.d("ShopApp", "banner url is null");
        } else {
            if (url.contains("goods://")) {
                String[] GoodsId = url.split("//");
                Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("goods_id", GoodsId[1]);
                startActivity(intent);
            } else if (url.contains("class://")) {
                String[] GoodsId = url.split("//");
                Intent intent = new Intent(getActivity(), Ipd_stairDetailActivity.class);
                intent.putExtra("name", banner.get(position).getTitle());
                intent.putExtra("id",GoodsId[1]);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), Ipd_h5activity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", banner.get(position).getTitle());
                startActivity(intent);
            }
        }
    }

    //开始计时
    private void startRun() {

        timer = new Timer("321");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        }, 0, 1000);

    }

    /**
     * Created with the no-argument Handler constructor, so messages are handled on the looper of
     * the thread that builds the fragment.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 1) {
                // Once all three parts reach zero, the display is frozen at 00:00:00, the timer is
                // stopped and the flash-sale row is hidden.
                if (hours <= 0 && minutes <= 0 && miao <= 0) {
                    hours_tv.setText("00");
                    minutes_tv.setText("00");
                    miao_tv.setText("00");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    ll_zuxiao.setVisibility(View.GONE);
                } else {
                    computeTime();
                    hours_tv.setText("" + String.format("%02d", hours));
                    minutes_tv.setText("" + String.format("%02d", minutes));
                    miao_tv.setText("" + String.format("%02d", miao));
                    ll_zuxiao.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * 转换倒计时格式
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
    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stops the timer and pending ticks before the views go away, so no tick updates a destroyed
     * view. It also unregisters the receiver registered in onCreateView.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timeHandler.removeMessages(1);
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Both badges are refreshed on every resume, so returning from the cart or chat shows current
     * counts.
     */
    @Override
    public void onResume() {
        super.onResume();
         goods_cart_num();
        setKeFuUnReadMessageView();
    }

    /**
     * 广播接受者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override

        public void onReceive(Context context, Intent intent) {

            // Each broadcast re-reads the unread count rather than using data from the intent.
            setKeFuUnReadMessageView();
        }

    };


    /**
     * 设置客服消息的显示
     */
    private void setKeFuUnReadMessageView() {
        // Runs only while the customer-service login is active; otherwise the badge keeps its
        // current visibility. Only a marker is shown, not the count itself.
        if (ShopManager.isKeFuLogin()) {
            int unReadCount = IMChatManager.getInstance().getMsgUnReadCount();
            Log.d("ShopApp", "setKeFuUnReadMessageView.count:" + unReadCount);
            if (unReadCount > 0) {
                tv_mess_receive.setVisibility(View.VISIBLE);
            } else {
                tv_mess_receive.setVisibility(View.GONE);
            }
        }
    }

}
