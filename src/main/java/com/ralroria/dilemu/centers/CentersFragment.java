/*
 * Main center screen: it locates the user, asks the presenter for the nearest center, and renders
 * that center's banner, teachers, courses, facilities, services, address and phone. The flow runs
 * from loadData through checkLocationPermission, startLocation and onReceiveLocation to
 * fetchCenters, and ends in the presenter's showCenterInfo callback. A missing permission or a
 * failed fix falls back to an empty province and city with -1 coordinates. centerInfo holds the
 * center on screen and the click handlers read it, so they depend on a successful load. Choosing
 * another center goes through CenterListActivity and loadCenterDetail, booking detours through
 * login when needed, and both come back through onActivityResult.
 */
package com.ralroria.dilemu.centers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.permission.PermissionResultListener;
import com.ralroria.dilemu.lib.permission.PermissionUtils;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.ColorTextBuilder;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.NetworkUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.SettingItemView;
import com.ralroria.dilemu.lib.widgets.SpaceItemDecoration;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.adapter.listener.OnItemOperateListener;
import com.ralroria.dilemu.location.LocationHelper;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.mine.book.BookActivity;
import com.ralroria.dilemu.model.CenterModel;
import com.ralroria.dilemu.share.ShareHelper;
import com.ralroria.dilemu.share.ShareListener;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.widgets.BannerAdapter;
import com.ralroria.dilemu.views.widgets.BannerViewPager;
import com.ralroria.dilemu.views.widgets.CircleFlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class CentersFragment extends BaseLazyFragment implements View.OnClickListener,BDLocationListener,CentersContract.CentersView {

    //banner display
    public static final float designWidth = 1242;
    /**
     * Together with designWidth this fixes the banner aspect ratio. A screen 1080 px wide gives a
     * height of 1080 * 640 / 1242 ≈ 556 px after the int cast.
     */
    public static final float designHeight = 640;

    /**
     * Request codes that onActivityResult uses to tell the center picker apart from the
     * login-before-booking detour.
     */
    private static final int REQUEST_CENTER_LIST=0;
    private static final int REQUEST_BOOK=1;

    @BindView(R.id.tv_center_title)
    TextView mTitleView;
    @BindView(R.id.banner_center)
    BannerViewPager mBannerViewPager;
    @BindView(R.id.center_flow_indicator)
    CircleFlowIndicator mFlowIndicator;
    @BindView(R.id.recyclerView_teacher)
    RecyclerView mTeacherRecyclerView;
    @BindView(R.id.tv_center_facities)
    TextView mFavitiesView;
    @BindView(R.id.tv_center_services)
    TextView mServicesView;
    @BindView(R.id.recyclerView_course)
    RecyclerView mCourseRecyclerView;
    @BindView(R.id.center_item_address)
    SettingItemView mAddressItemView;
    @BindView(R.id.center_item_phone)
    SettingItemView mPhoneItemView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.ll_net_error)
    View mLoadFailView;
    @BindView(R.id.center_content)
    View mContentView;

    /**
     * Set in onAttach and cleared in onDetach. Views, strings and adapters are built from it, and
     * showCenterInfo checks it before building the banner.
     */
    private Context context;
    private LocationClient locationClient;
    private CentersPresenterImpl presenter;

    //data
    private CenterDetailResponse.HttpCenterInfo centerInfo;

    private TeacherAdapter teacherAdapter;
    private CourseAdapter courseAdapter;
    private BannerAdapter bannerAdapter;

    /**
     * Last accepted fix as {latitude, longitude}, or null when none was accepted. It is passed to
     * the map screen as the navigation start point.
     */
    private double[] location;
    /**
     * Kept from the last tap on a course's booking button so openBooking can still use it after
     * the login screen returns.
     */
    private int courseType;

    /**
     * The presenter and location client are created here, before the view exists, and this
     * fragment registers itself as the location listener so onReceiveLocation gets the fix.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter=new CentersPresenterImpl(this);
        Logger.debug();
        setPageTitle(CentersFragment.class.getSimpleName());
        locationClient=new LocationClient(getContext());
        locationClient.setLocOption(LocationHelper.getInstance(getContext()).buildDefaultOption());
        locationClient.registerLocationListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    /**
     * Banner scrolling restarts only while the fragment is the visible page, since onStop stopped
     * it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mBannerViewPager != null && userVisible == true) {
            mBannerViewPager.startAutoScroll();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Logger.debug();
        if (mBannerViewPager!=null) {
            mBannerViewPager.startAutoScroll();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        Logger.debug();
        if (mBannerViewPager!=null){
            mBannerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBannerViewPager != null) {
            mBannerViewPager.stopAutoScroll();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_centers, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        mTitleView.setOnClickListener(this);

        //banner
        int bannerHeight = (int) (DensityUtils.getScreenWidth(context) * designHeight / designWidth);        //banner高度由获取的宽决定
        // The height is the screen width scaled by designHeight/designWidth, so the banner images
        // keep their proportions on any screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        View container=view.findViewById(R.id.center_banner_content);
        container.setLayoutParams(params);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTeacherRecyclerView.setLayoutManager(manager);
        // Puts 24 units of spacing between the cards in the horizontal teacher list.
        RecyclerView.ItemDecoration spaceItemDecoration = new SpaceItemDecoration(24);
        mTeacherRecyclerView.addItemDecoration(spaceItemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mCourseRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = ListDividerDecoration.create(getContext());
        mCourseRecyclerView.addItemDecoration(itemDecoration);
        mAddressItemView.setOnClickListener(this);
        mPhoneItemView.setOnClickListener(this);
        mLoadFailView.setOnClickListener(this);
        view.findViewById(R.id.iv_center_share).setOnClickListener(this);

        // The content stays hidden until showCenterInfo receives the first center.
        mContentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug();
        mBannerViewPager.setAdapter(bannerAdapter);
        teacherAdapter=new TeacherAdapter(context, Glide.with(this),null);
        teacherAdapter.setListener(teacherClickListener);
        mTeacherRecyclerView.setAdapter(teacherAdapter);
        courseAdapter=new CourseAdapter(context,Glide.with(this),null);
        mCourseRecyclerView.setAdapter(courseAdapter);
        courseAdapter.setListener(courseClickListener);
        // When offline at start, the retry view is shown and setPrepared is not called, so the
        // lazy load is left to the retry tap, which calls loadData directly.
        if (!NetworkUtils.isNetworkConnected(context)){
            mLoadFailView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }else {

            setPrepared(true);
        }
    }

    @Override
    protected void loadData() {
        Logger.debug();
        // A detached fragment has no context for permissions or location, so nothing starts.
        if (!isAdded()){
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        loading=true;
        checkLocationPermission();
    }

    private void checkLocationPermission(){
        // Permission is requested only when neither location permission is held; holding either
        // one is enough to start locating. A denial still loads a center, just without
        // coordinates.
        if (!PermissionUtils.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !PermissionUtils.hasPermission(getContext(),Manifest.permission.ACCESS_FINE_LOCATION)){

            PermissionUtils.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionResultListener() {
                @Override
                public void onGranted() {
                    startLocation();
                }

                @Override
                public void onDenied() {
                    Logger.withCallerInfo("cannot start location");
                    fetchCentersWithoutLocation();
                }
            });
        }else {
            startLocation();
        }
    }

    private void startLocation(){
        locationClient.start();
    }

    private void stopLocation(){
        locationClient.stop();
    }

    @Override
    public void showCenters(List<CenterModel> centerModels) {

    }

    /**
     * A null info while a center is already shown keeps the old content and only shows a toast. A
     * null first result shows the retry view instead. A valid result marks the fragment loaded,
     * reveals the content on the first load, replaces centerInfo and rebuilds every section.
     */
    @Override
    public void showCenterInfo(CenterDetailResponse.HttpCenterInfo info) {
        mLoadingView.setVisibility(View.GONE);
        if (info==null){
            if (centerInfo!=null){
                ToastUtils.show(getContext(),context.getString(R.string.get_data_fail));
            }else {
                mLoadFailView.setVisibility(View.VISIBLE);
            }
        }else {
            setLoaded(true);
            if (centerInfo==null){
                mContentView.setVisibility(View.VISIBLE);
            }
            centerInfo=info;

            List<String> banners=centerInfo.banners;
            mTitleView.setText(info.name);
            if (context!=null) {
                // A new BannerAdapter is built for each result from that result's banner list. It
                // is skipped when the fragment is detached and context is null.
                bannerAdapter = new BannerAdapter<String>(context, banners, Glide.with(this)) {
                    @Override
                    protected View createItemView(String url) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        requestManager.load(url).placeholder(R.drawable.default_gray_place_holder).dontAnimate().into(imageView);
                        return imageView;
                    }
                };
                mBannerViewPager.setAdapter(bannerAdapter);
            }else {
                Logger.info("mContext is null????");
            }

            // Zero or one banner needs no indicator or scrolling. For example, three banners give
            // a three-dot indicator and auto scroll.
            if (banners.size() <= 1) {
                mFlowIndicator.setVisibility(View.GONE);
                mBannerViewPager.stopAutoScroll();
            } else {
                mFlowIndicator.setVisibility(View.VISIBLE);
                mBannerViewPager.setIndicator(mFlowIndicator, banners.size());
                mBannerViewPager.startAutoScroll();
            }
            teacherAdapter.setTeachers(centerInfo.teachers);
            teacherAdapter.notifyDataSetChanged();
            // only course types 1 and 2 are listed
            List<CenterDetailResponse.HttpCourse> openCourses = new ArrayList<>();
            for (CenterDetailResponse.HttpCourse course : centerInfo.courses) {
                if (course.courseType == 1 || course.courseType == 2) {
                    openCourses.add(course);
                }
            }
            courseAdapter.setCourses(openCourses);
            courseAdapter.notifyDataSetChanged();

            // address_format and tel_format take the raw address or phone value as their one
            // argument.
            mAddressItemView.setTitle(context.getString(R.string.address_format,info.address));

            mPhoneItemView.setTitle(context.getString(R.string.tel_format,info.telephone));

            showFacilitiesAndServices(info.facilities,info.services);
        }

    }

    /**
     * Each entry becomes a space-padded label led by an icon span. The one builder is cleared
     * between the two lists, so the services text starts empty.
     */
    private void showFacilitiesAndServices(List<String> facilities,List<String> services){
        ColorTextBuilder builder=new ColorTextBuilder();
        for (String s: facilities){
            builder.append(" "+s+"    ",new ImageSpan(context, R.drawable.ic_shuye,ImageSpan.ALIGN_BASELINE));
        }
        mFavitiesView.setText(builder);
        builder.clear();
        for (String s: services){
            builder.append(" "+s+"    ",new ImageSpan(context,R.drawable.ic_songzi,ImageSpan.ALIGN_BASELINE));
        }
        mServicesView.setText(builder);

    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * The client is stopped on the first callback, so only one fix is used. Only GPS, network and
     * offline fixes are accepted; any other type, or a null result, falls back to
     * fetchCentersWithoutLocation.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        Logger.debug();
        stopLocation();
        if (bdLocation == null) {
            Logger.withCallerInfo("location fail");
            fetchCentersWithoutLocation();
        } else {
            int code = bdLocation.getLocType();
            Logger.debug("type:%s",code);
            if (code != BDLocation.TypeGpsLocation && code != BDLocation.TypeNetWorkLocation
                    && code != BDLocation.TypeOffLineLocation) {
                Logger.withCallerInfo("location fail");
                fetchCentersWithoutLocation();
                return;
            }

            double lat = bdLocation.getLatitude();
            double lon = bdLocation.getLongitude();
            // Stored for the map screen's navigation start point.
            location=new double[]{lat,lon};
            String province = bdLocation.getProvince();
            String city = bdLocation.getCity();
            Logger.debug("lat:%s,long:%s,province:%s,city:%s", lat, lon, province, city);
            fetchCenters(province, city, lat, lon);
        }
    }

    private void fetchCenters(String province,String city,double latitude,double longitude){
        // The presenter takes longitude before latitude, so the argument order here differs from
        // this method's own parameters.
        presenter.loadNearestCenter(province,city,longitude,latitude);
    }

    private void fetchCentersWithoutLocation(){
        // An empty province and city, with -1 for both coordinates, stand for a request without a
        // position.
        fetchCenters("","",-1,-1);
    }

    private OnItemClickListener centerClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            openPage(centerInfo.name,centerInfo.centerPageUrl);
        }
    };

    /**
     * The title, address and phone cases read centerInfo, so they rely on a center having loaded.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.tv_center_title:
                Bundle bundle=new Bundle();
                // Passing the current id lets the list preselect the center already shown.
                bundle.putLong(CenterListActivity.currentCenterIdExtra,centerInfo.id);
                ActivityNavigator.startActivityForResult(this,CenterListActivity.class,bundle,REQUEST_CENTER_LIST);
                break;
            case R.id.iv_center_share:
                ShareHelper.shareByUrl(getActivity(),"http://203.0.113.10/center/example/index.html","示例乐园","示例乐园上海-示例中心")
                        .setCallback(new ShareListener()).open();
                break;
            case R.id.center_item_address:
                String addrLat=centerInfo.addressLatitude;
                String addrLong=centerInfo.addressLongitude;
                // Coordinates are passed as strings, which CenterMapActivity parses. location may
                // be null, which hides its navigation button.
                String[] des=new String[]{addrLat,addrLong};
                Bundle bundle2=new Bundle();
                bundle2.putDoubleArray(CenterMapActivity.srcLocationExtra,location);
                bundle2.putStringArray(CenterMapActivity.desLocationExtra,des);
                bundle2.putString(CenterMapActivity.nameExtra,centerInfo.name);
                bundle2.putString(CenterMapActivity.addressExtra,centerInfo.address);
                ActivityNavigator.startActivity(getContext(), CenterMapActivity.class, bundle2);
                break;
            case R.id.center_item_phone:
                showCallDialog(centerInfo.telephone);
                break;
            // Hides the error view and reruns the whole permission, location and load chain.
            case R.id.ll_net_error://重新加载
                mLoadFailView.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    /**
     * Confirmation dialog; the number is dialed only after OK, and cancel just closes it.
     */
    private void showCallDialog(final String phone){
        new BaseDialog(getContext())
                .setTitleText("拨打电话")
                .setMessage(phone)
                .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        PhoneUtils.callPhone(getActivity(),phone);

                    }
                })
                .setLeftButtonRes(R.string.cancel,null)
                .show();
    }

    /**
     * A tap on a teacher opens that teacher's page.
     */
    private OnItemClickListener teacherClickListener=new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            // The position is looked up in the adapter's current teacher list, so it follows the
            // last showCenterInfo.
            CenterDetailResponse.HttpTeacher info=teacherAdapter.getTeacher(position);
            openPage(info.name,info.pageURL);
        }
    };

    /**
     * Tapping a course opens its page. A tap on its booking button starts booking, going through
     * login first when there is no current user.
     */
    private OnItemOperateListener courseClickListener=new OnItemOperateListener() {
        @Override
        public void onItemClick(int position, View view) {
            CenterDetailResponse.HttpCourse course=courseAdapter.getCourse(position);
            openPage(course.name,course.pageURL);
        }

        @Override
        public void onItemButtonClick(int position, View view) {
            courseType=courseAdapter.getCourse(position).courseType;
            // Without a current user, the login screen opens with REQUEST_BOOK, and
            // onActivityResult continues to openBooking only if login returns RESULT_OK.
            if (!UserChildHelper.hasCurrentUser()){
                ActivityNavigator.startActivityForResult(CentersFragment.this, LoginActivity.class, REQUEST_BOOK);
            }else {
                openBooking();
            }
        }
    };

    private void openPage(String title,String url){
        Bundle bundle=new Bundle();
        bundle.putString(CenterPageActivity.nameExtra,title);
        bundle.putString(CenterPageActivity.pageUrlExtra,url);
        ActivityNavigator.startActivity(getContext(),CenterPageActivity.class,bundle);
    }

    /**
     * BookActivity receives the center id, the center name and the course type under these keys.
     * The course type is 1 or 2, since only those courses are listed.
     */
    private void openBooking(){
        Bundle bundle = new Bundle();
        bundle.putLong("center_id",centerInfo.id);
        bundle.putString("center_name",centerInfo.name);
        bundle.putInt("course_type",courseType);
        ActivityNavigator.startActivity(getContext(), BookActivity.class, bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to PermissionUtils, which was handed the listener in checkLocationPermission.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned id of -1 (the extra is missing) or the id already shown triggers no reload.
        // For example, picking center 7 while 12 is shown loads center 7 and shows the loading
        // view until showCenterInfo.
        if (requestCode==REQUEST_CENTER_LIST&&resultCode==Activity.RESULT_OK){
            long centerId=data.getLongExtra("centerId",-1);
            if (centerId!=-1&&centerId!=centerInfo.id){
                mLoadingView.setVisibility(View.VISIBLE);
                presenter.loadCenterDetail(centerId);
            }
        }else if (requestCode==REQUEST_BOOK&&resultCode==Activity.RESULT_OK){
            openBooking();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug();
        // Cleared so that later callbacks see null; showCenterInfo checks it before building the
        // banner.
        context=null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug();
        // Stops any pending location request and drops the client; the presenter is detached after
        // that.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        presenter.detachView();
    }
}
