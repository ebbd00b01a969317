/*
 * Hosts the app's five main pages in a CustomViewPager driven by a bottom navigation bar, and
 * switches pages or hides the bar in answer to events posted on the default EventBus. onCreate
 * binds the views, registers for events and builds the pager and tabs. It then runs the start-up
 * work: loading family data, logging the shop manager in with the current user when the manager
 * has no token, calling CyanUtils.login and checking for an update. The keyboardShown flag,
 * changed only through setKeyboardShown, decides whether Back and touch dispatch run normally or
 * post KeyBoardEvent(false) instead. The inner adapter keeps the live page fragments so the event
 * handlers and Back can reach them.
 */
package com.ralroria.dilemu.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.KeyBoardEvent;
import com.ralroria.dilemu.data.events.MainEvent;
import com.ralroria.dilemu.data.events.TaskEvent;
import com.ralroria.dilemu.data.events.YuErBaoDianEvent;
import com.ralroria.dilemu.family.presenter.FamilyModelImpl;
import com.ralroria.dilemu.home.HomeTabFragment;
import com.ralroria.dilemu.http.response.SettingResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.maker.MakerFragment;
import com.ralroria.dilemu.mine.MineFragment;
import com.ralroria.dilemu.mine.SettingPresenter;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.parenting.ParentingTabFragment;
import com.ralroria.dilemu.timeline.TimelineTabFragment;
import com.ralroria.dilemu.user.UserProfile;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.utils.SoftKeyboardResizer;
import com.ralroria.dilemu.views.fragments.BaseFragment;
import com.ralroria.dilemu.views.widgets.BottomNavigationBar;
import com.ralroria.dilemu.views.widgets.CustomViewPager;
import com.ralroria.dilemu.views.widgets.TabInfo;
import com.garlaren.hesheng.ShopManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends BaseTitleActivity {

    @BindView(R.id.bottom_nav_bar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.root_layout)
    View mRootView;

    private CustomViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    /**
     * True from setKeyboardShown(true) until setKeyboardShown(false); while it is true, Back, and
     * a touch outside a focused EditText, post KeyBoardEvent(false) in place of their usual
     * handling.
     */
    private boolean keyboardShown = false;
    /**
     * Time in milliseconds of the last Back press that showed the exit hint. It starts at 0, so
     * the first press is always more than 2000 ms after it and shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyStatusBarPadding(true);
        SoftKeyboardResizer.attach(this);

        // Must follow setContentView, since the bindings look up bottom_nav_bar and root_layout in
        // the inflated layout.
        ButterKnife.bind(this);

        Logger.withCallerInfo("registrationID=" + JPushInterface.getRegistrationID(this));
        Logger.withCallerInfo("umeng_channel:" + com.umeng.analytics.AnalyticsConfig.getChannel(this));
        // The @Subscribe methods below receive events only while this registration holds;
        // onDestroy removes it.
        EventBus.getDefault().register(this);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        viewPager.setScrollable(false);
        // With five pages, a limit of 4 keeps every page in range whichever page is current, so
        // paging never destroys a page once it is created, and its entry in the adapter's map
        // stays.
        viewPager.setOffscreenPageLimit(4);
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MainPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        mBottomNavigationBar.setViewPager(viewPager);

        // Tabs are added in the same order as the adapter's positions 0 to 4; the event handlers
        // depend on position 1 holding ParentingTabFragment and position 2 holding MakerFragment.
        List<TabInfo> tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(getString(R.string.tab_home), R.drawable.ic_tab_home_selector));
        tabInfos.add(new TabInfo(getString(R.string.tab_intelli), R.drawable.ic_tab_intelli_selector));
        tabInfos.add(new TabInfo(getString(R.string.tab_maker), R.drawable.ic_tab_maker_selector));
        tabInfos.add(new TabInfo(getString(R.string.tab_timeline), R.drawable.ic_tab_timeline_selector));
        tabInfos.add(new TabInfo(getString(R.string.tab_mine), R.drawable.ic_tab_mine_selector));
        mBottomNavigationBar.setItems(tabInfos);
        viewPager.setCurrentItem(0);

        if (UserChildHelper.hasCurrentUser()){
            new FamilyModelImpl().loadFamily(0,null);
        }

        // 检查商城用户是否登录
        ShopManager manager = ShopManager.getInstance();
        // TextUtils.isEmpty treats both a null and an empty token as not logged in.
        if (UserChildHelper.hasCurrentUser() && TextUtils.isEmpty(manager.getUserToken())) {
            User currentUser = UserChildHelper.getCurrentUser();
            // hasCurrentUser and getCurrentUser are separate calls, so the user is checked again
            // for null before its fields are read.
            if (currentUser != null) {
                UserProfile profile = new UserProfile(currentUser.getUserId(), currentUser.getUserToken(),
                        currentUser.getPhone(), currentUser.getUserName(), currentUser.getAvatarUrl());
                manager.onLogin(getApplicationContext(), profile);
            }
        }

        CyanUtils.login(this);

        checkForUpdate();
    }

    /**
     * Runs only when AppHelper.shouldCheckUpdate allows it. The check time is recorded only in
     * onSuccess, so a failed request leaves it unrecorded.
     */
    private void checkForUpdate() {
        if (AppHelper.shouldCheckUpdate(this)) {
            new SettingPresenter().loadSettings(new ResponseCallback<SettingResponse>() {
                @Override
                public void onError(@org.jetbrains.annotations.NotNull String errorMessage) {
                    Logger.withCallerInfo(errorMessage);
                }

                @Override
                public void onSuccess(SettingResponse settingResponse) {
                    AppHelper.recordUpdateCheckTime(getApplicationContext());
                    Logger.withCallerInfo("1.5.1" + "   " + settingResponse.appVersion.version);
                    // The dialog appears only when isVersionNotNewer returns false for the version
                    // the server sent.
                    if (!AppHelper.isVersionNotNewer(settingResponse.appVersion)) {
                        showUpdateDialog(settingResponse.appVersion.version, settingResponse.appVersion.content);
                    }
                }
            });
        }
    }

    /**
     * The dialog is built non-cancelable. "Update now" dismisses it and then opens the app store;
     * "Cancel" gets a null listener.
     */
    private void showUpdateDialog(String version, String content) {
        new BaseDialog(this)
                .setTitleText("版本更新")
                .setMessage("新版本：" + version + "\n\n" + content)
                .setGravity(Gravity.LEFT)
                .setDialogCancelable(false)
                .setRightButton("立即更新", new BaseDialog.ButtonListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        AppHelper.openAppStore(MainActivity.this);
                    }
                })
                .setLeftButton("取消", null)
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets the Calligraphy library
        // apply its fonts to views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide's memory cache is emptied on every pause, so images shown afterwards are loaded
        // again from disk or network.
        Glide.get(getApplicationContext()).clearMemory();
    }

    @Subscribe
    public void hideNavigationBar(KeyBoardEvent event) {
        // Only a show event changes anything here; an event with isShow false does not bring the
        // bar back, and setKeyboardShown(false) is the only code here that makes it visible again.
        if (event.isShow) {
            mBottomNavigationBar.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void showVideo(TaskEvent event) {
        // Only type 2 acts: it moves to page 1 and selects tab 1 of the parenting fragment.
        if (event.mType == 2) {
            viewPager.setCurrentItem(1);
            pagerAdapter.getParentingFragment().selectTab(1);
        }
    }

    @Subscribe
    public void toTabItem(MainEvent event) {
        if (event.text.equals("maker")) {
            // The second argument false switches to page 2 at once, without the smooth-scroll
            // animation.
            viewPager.setCurrentItem(2, false);
        }
    }

    @Subscribe
    public void toYuErBaoDian(YuErBaoDianEvent event) {
        viewPager.setCurrentItem(1);
        ParentingTabFragment parentingFragment = pagerAdapter.getParentingFragment();
        // Type 0 selects the parenting fragment's tab 0; every other type selects tab 1.
        if (event.type == 0) {
            parentingFragment.selectTab(0);
        } else {
            parentingFragment.selectTab(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the keyboard, then leave it to a page that
        // handles Back itself, then the press-twice-to-exit rule.
        if(keyboardShown){
            EventBus.getDefault().post(new KeyBoardEvent(false));
        }else {
            BaseFragment fragment = pagerAdapter.getPageAt(viewPager.getCurrentItem());
            // When the current page handles Back itself, the activity neither finishes nor shows the
            // hint.
            if (fragment != null && fragment.handlesBackPress() ) {
                // 交给fragment处理
            } else {
                long currentPressTime = System.currentTimeMillis();
                // Example: last at 0, press at 10000 gives a difference over 2000, so the hint is
                // shown and last becomes 10000. A press at 11500 (difference 1500) finishes the
                // activity; a press at 13000 (difference 3000) would show the hint again.
                if (currentPressTime - lastBackPressTime > 2000) {
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.twice_back_tip));
                    lastBackPressTime = currentPressTime;
                } else {
                    finish();
                }
            }
        }
    }

    public void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
        // The bar is hidden exactly while the keyboard is marked as shown.
        mBottomNavigationBar.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // A down touch outside a focused EditText while the keyboard is shown is not passed to
        // super and returns false; only the keyboard event is posted. Later events of the same
        // gesture do reach super, because the test applies only to ACTION_DOWN.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isTouchOutsideEditText(getCurrentFocus(), ev) && this.keyboardShown) {
            EventBus.getDefault().post(new KeyBoardEvent(false));
        } else {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
    }

    /**
     * Returns true only when the view is an EditText and the raw touch point lies outside the
     * rectangle built from its window location and size. A null or non-EditText view gives false.
     * Example: left 100, top 200, size 300x50 gives x 100..400 and y 200..250, so a touch at (50,
     * 220) is outside. Because the comparisons are strict, a touch at x exactly 100 also counts as
     * outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        boolean outside = false;
        if(view != null && (view instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            view.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (!(event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom)) {
                outside = true;
            }
        }
        return outside;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug();
        // The bar is released and then nulled, so no field still points at it after destroy.
        mBottomNavigationBar.release();
        mBottomNavigationBar = null;
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        Logger.stopFileLogging();
    }

    /**
     * Keeps the live page fragments by position so the activity can reach them. instantiateItem
     * adds an entry and destroyItem removes it, so lookups return null for a page that has not
     * been instantiated or has been destroyed.
     */
    private class MainPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps page position to its live fragment; instantiateItem fills it and destroyItem clears
         * it.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
             // Must agree with the five cases in getItem and the five tabs added in onCreate.
             return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 4 matches no case and returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = HomeTabFragment.newInstance();
                    break;
                case 1:
                    fragment = ParentingTabFragment.newInstance();
                    break;
                case 2:
                    fragment = MakerFragment.newInstance();
                    break;
                case 3:
                    fragment = TimelineTabFragment.newInstance();
                    break;
                case 4:
                    fragment = MineFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the adapter already holds, including one restored after
            // recreation, and calls getItem only when it holds none. Recording the result here
            // captures restored pages that getItem would never see.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        public ParentingTabFragment getParentingFragment() {
            // The cast relies on position 1 being ParentingTabFragment; the result is null while
            // that page is not instantiated.
            return (ParentingTabFragment) fragments.get(1);
        }

        public BaseFragment getPageAt(int index){
            // The page at index must be a BaseFragment, or the cast throws ClassCastException; the
            // result is null for an index with no live page.
            return (BaseFragment)fragments.get(index);
        }
    }
}
