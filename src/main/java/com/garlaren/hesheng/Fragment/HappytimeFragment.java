/*
 * Runs a product-category browser. When the activity is created, it fetches the category list and
 * turns it into one ViewPager page per category, with scrollable tabs above the pages. On every
 * resume it refreshes the cart badge count. Header buttons start a barcode scan (asking for camera
 * permission first), open search, the cart or the user center, and the last two need a non-empty
 * user token. Scan results come back through onActivityResult, which passes the text to Navigator
 * first and otherwise routes it by content. A broadcast receiver is registered in onViewCreated
 * and unregistered in onDestroyView, so those two calls must stay paired.
 */
package com.garlaren.hesheng.Fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_searchActivity;
import com.garlaren.hesheng.HappytimeModule.StairDetailFragment;
import com.garlaren.hesheng.HappytimeModule.TabLayoutFragment;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;
import com.garlaren.hesheng.Tool.LoadingUtils;
import com.garlaren.hesheng.bean.classifybean;
import com.garlaren.hesheng.http.ApiManager;
import com.garlaren.hesheng.http.Base2Result;
import com.garlaren.hesheng.http.BaseResult;
import com.garlaren.hesheng.http.Response;
import com.garlaren.hesheng.http.RxHttp;
import com.garlaren.hesheng.scanner.CustomScanAct;
import com.garlaren.hesheng.scanner.CustomScanactActiivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observable;

public class HappytimeFragment extends Fragment {

    private View view;
    LinearLayout ll_but;
    ImageView shopcart;
    ImageView usercenter;
    public static int CurrentItem = 0;
    TextView ipd_but2;
    FrameLayout shart;
    TextView tv_order_receive;
    TextView tv_mess_receive;
    TextView tvName;
    FrameLayout back;
    ImageView userlxikef;
    /**
     * Stays null until a category response succeeds, because only that path creates it.
     */
    private TabAdapter adapter;
    TabLayout tab;
    ViewPager viewpager;
    /**
     * The server list replaces this in LodingDat. TabAdapter reads tab titles from it by position,
     * so its order must match the adapter's fragment list index for index.
     */
    private List<classifybean> classifylv = new ArrayList<>();

    public static HappytimeFragment newInstance() {
        return new HappytimeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Inflated with attachToRoot set to false, because the fragment manager attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.ipd_activity_happytime, group, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first one, so the badge picks up cart changes made on
        // other screens, such as the cart activity.
        goods_cart_num();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The views are looked up here. onActivityCreated runs after this method and uses ll_but
        // right away, so the lookup must happen first.
        back = view.findViewById(R.id.back);
        ipd_but2 = view.findViewById(R.id.ipd_but2);
        tv_order_receive = view.findViewById(R.id.tv_order_receive);
        tvName = view.findViewById(R.id.tv_name);
        tv_mess_receive = view.findViewById(R.id.tv_mess_receive);
        ll_but = view.findViewById(R.id.ll_but);
        shart = view.findViewById(R.id.shart);
        tab = view.findViewById(R.id.tab);
        viewpager = view.findViewById(R.id.viewpager);
        shopcart = view.findViewById(R.id.shopcart);
        userlxikef = view.findViewById(R.id.userlxikef);
        usercenter = view.findViewById(R.id.usercenter);
        // If camera permission is missing, this asks for it with request code 1, and doNext starts
        // the scan once it is granted. Otherwise it starts the scanner at once through
        // IntentIntegrator bound to this fragment, so the result arrives in this fragment's
        // onActivityResult.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 申请相机权限
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // 申请相机权限
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // 打开扫码界面
                    IntentIntegrator.forSupportFragment(HappytimeFragment.this)
                            .setCaptureActivity(CustomScanAct.class)
                            .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                            .setPrompt("对准二维码/条码放入框内")
                            .setOrientationLocked(false)
                            .setCaptureActivity(CustomScanAct.class)
                            .initiateScan();
                }
            }
        });
        // Opens the search screen with no extras and no login check.
        shart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Ipd_searchActivity.class);
                startActivity(intent);
            }
        });


        //联系客服
        userlxikef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否登录
                if (!ShopManager.getInstance().isLogin()) {
                    Navigator.startLogin(HappytimeFragment.this, 0);
                }
            }
        });
        //购物车
        shopcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in means the token is both non-null and non-empty. Otherwise the login
                // screen opens with request code 0, the same as the other gated buttons.
                if (ShopManager.getInstance().getUserToken() != null&&!ShopManager.getInstance().getUserToken().equals("")) {
                    //进入购物车
                    Ipd_ShoppingCartActivity.startFromHome(getActivity());
                } else {
                    Navigator.startLogin(HappytimeFragment.this, 0);
                }
            }
        });
        //个人中心
        usercenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same token test as the cart button before opening the user center.
                if (ShopManager.getInstance().getUserToken() != null&&!ShopManager.getInstance().getUserToken().equals("")) {
                    Intent intent = new Intent(getActivity(), HyMycenterActivity.class);
                    startActivity(intent);
                } else {
                    Navigator.startLogin(HappytimeFragment.this, 0);
                }
            }
        });
        // Only scroll-state changes are acted on, and the other two callbacks are left empty.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Dragging sends type "1", and every other state (idle or settling) sends type
                // "2", both on the same action. Receivers can therefore tell when the user starts
                // and stops dragging between pages.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    Intent intent = new Intent("滚动");
                    intent.putExtra("type", "1");
                    getActivity().sendBroadcast(intent);

                } else {
                    Intent intent = new Intent("滚动");
                    intent.putExtra("type", "2");
                    getActivity().sendBroadcast(intent);
                }
            }
        });

        // Called once for each view creation. onDestroyView unregisters the receiver, which keeps
        // registration balanced when the view is recreated.
        registerBoradcastReceiver();
    }


    /**
     * Registered in registerBoradcastReceiver for the "Massage" action only.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Uses getActivity() as the context, so it must run while the fragment is attached, as it does
     * from onViewCreated.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Massage");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array means the request was cancelled, so that case falls
            // through to the denial toast along with a real refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 打开扫码界面
                IntentIntegrator.forSupportFragment(HappytimeFragment.this)
                        .setCaptureActivity(CustomScanAct.class)
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setPrompt("对准二维码/条码放入框内")
                        .setOrientationLocked(false)
                        .setCaptureActivity(CustomScanAct.class)
                        .initiateScan();
            } else {
                // Permission Denied
                Toast.makeText(getActivity(), "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When there is no usable network, this shows ll_but and dismisses the loading indicator.
        // initviews still runs afterwards, so the request is attempted anyway.
        if (!isNetworkConnected(getActivity())) {

            ll_but.setVisibility(View.VISIBLE);
            LoadingUtils.dismiss();
        }

        initviews();
    }

    /**
     * Sends an empty parameter map. On success, "0" hides the badge and any other value shows it,
     * capped at "99+". For example, "5" shows "5" and "150" shows "99+". The value must be a
     * decimal integer string for Integer.parseInt.
     */
    private void goods_cart_num() {
        Map<String, String> stringStringMap = new HashMap<>();
        RxHttp<BaseResult<String>> baseResultRxHttp = new RxHttp<>();
        Observable<BaseResult<String>> baseResultObservable = ApiManager.getService().goods_cart_num(stringStringMap);
        baseResultRxHttp.send(baseResultObservable, new Response<BaseResult<String>>(getActivity(), false, "") {
            @Override
            public void onNext(BaseResult<String> stringBaseResult) {
                super.onNext(stringBaseResult);
                // A result whose success is anything other than the string "true" leaves the badge
                // as it was.
                if (stringBaseResult.success.equals("true")) {
                    if (stringBaseResult.data.equals("0")) {
                        tv_order_receive.setVisibility(View.GONE);
                    } else {
                        tv_order_receive.setVisibility(View.VISIBLE);
                        if (Integer.parseInt(stringBaseResult.data.toString()) > 99) {
                            tv_order_receive.setText("99" + "+");
                        } else {
                            tv_order_receive.setText(stringBaseResult.data.toString());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    private void initviews() {


        LodingDat();
    }

    /**
     * Asks for categories with an empty gc_id. The TreeMap keeps parameter keys in sorted order.
     */
    private void LodingDat() {

        Log.d("Happytime", "token set:" + (ShopManager.getInstance().getUserToken() != null));
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("gc_id", "");
        RxHttp<Base2Result<classifybean>> baseResultRxHttp = new RxHttp<>();
        Observable<Base2Result<classifybean>> baseResultObservable = ApiManager.getService().Classify(map);
        baseResultRxHttp.send(baseResultObservable, new Response<Base2Result<classifybean>>(getActivity(), true, "") {
            @Override
            public void onNext(Base2Result<classifybean> stringBaseResult) {
                super.onNext(stringBaseResult);

                // The server signals success with the literal string "true". Any other value takes
                // the error branch below.
                if (stringBaseResult.success.equals("true")) {

                    ll_but.setVisibility(View.GONE);

                    classifylv = stringBaseResult.data;
                    List<Fragment> mFragments = new ArrayList<>();

                    // Categories with childNum 0 get a StairDetailFragment, and all others get a
                    // TabLayoutFragment, each built from childNum and id. For example, categories
                    // [A with 0 children, B with 3] give pages [StairDetail(0, A), TabLayout(3,
                    // B)].
                    for (int i = 0; i < classifylv.size(); i++) {
                        if (classifylv.get(i).getChildNum() == 0) {
                            mFragments.add(StairDetailFragment.newInstance(classifylv.get(i).getChildNum(), classifylv.get(i).getId()));
                        } else {
                            mFragments.add(TabLayoutFragment.newInstance(classifylv.get(i).getChildNum(), classifylv.get(i).getId()));
                        }
                    }


                    // Uses the child fragment manager because the pages live inside this fragment
                    // rather than directly in the activity.
                    adapter = new TabAdapter(getChildFragmentManager(), mFragments);

                    viewpager.setAdapter(adapter);
                    // Builds one tab per adapter page, with each title taken from getPageTitle.
                    // Scrollable mode lets a long category list overflow the screen width.
                    tab.setupWithViewPager(viewpager);
                    tab.setTabMode(TabLayout.MODE_SCROLLABLE);

                } else {
                    ll_but.setVisibility(View.VISIBLE);
                    // The "" + prefix turns a null message into the text "null" instead of
                    // failing.
                    Toast.makeText(getActivity(), "" + stringBaseResult.msg, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network or parsing error shows ll_but again and clears the loading indicator,
                // the same as the offline path.
                ll_but.setVisibility(View.VISIBLE);
                LoadingUtils.dismiss();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created in the child manager, so each page
     * is supplied once from this list.
     */
    class TabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TabAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from classifylv by position. This only works while the list keeps the
            // order used to build the fragments.
            return classifylv.get(position).getClassName();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, because each registration needs exactly one
        // unregister.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns null when the result did not come from the scanner, which sends it to the else
        // branch below.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanResult != null) {
            // Contents are null when the user backs out of the scanner, and in that case nothing
            // happens.
            if (scanResult.getContents() != null) {
                String infoCode = scanResult.getContents();

                // Navigator gets the first chance to handle the scanned text. The routing below
                // runs only when Navigator returns false.
                if (!Navigator.openScannedContent(getContext(), infoCode)) {

                    // The goods id is the text after the first "=" up to any "&", e.g.
                    // "goodsdetail.html?id=123" and "goodsdetail.html?id=123&from=app" both give
                    // "123".
                    if (infoCode.contains("shop.store.example/mall/goodsdetail.html?id=") ||
                            infoCode.contains("http://shop.store.example/mall/goodsdetail.html?id=")) {
                        // A limit of -1 keeps trailing empty pieces, so text ending in "=" still
                        // produces a split[1].
                        String[] split = infoCode.split("=", -1);
                        Intent intent = new Intent(getActivity(), Ipd_happytimeDetailActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("goods_id", split[1].split("&")[0]);
                        startActivity(intent);
                    } else {
                        // Any text that is not a goods-detail link goes unchanged to the generic
                        // scan-result screen under the "ScanResult" key.
                        Intent intent = new Intent(getActivity(), CustomScanactActiivity.class);
                        intent.putExtra("ScanResult", infoCode);
                        startActivity(intent);
                    }

                }
            }

        } else {
            // 非扫码返回的结果
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * whatever isAvailable reports for the active network.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
