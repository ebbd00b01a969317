/*
 * Drives the app's start in Robolectric against a local stub HTTP server. launch() builds
 * LauncherActivity, moves the paused main-looper clock and returns the Intent it started; show()
 * checks that Intent's target and builds that activity from it. The tests chain these to go from
 * guide to MainActivity, to a denied-permission dialog, and to a stored user's refresh or logout.
 * Background network work finishes off the main thread, so awaitRefresh() mixes real sleeps with
 * looper idling. The application and the server are set up again before each test.
 */
package com.ralroria.dilemu.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.hesheng.ShopManager;
import com.ralroria.dilemu.MyApplication;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.home.HomeTabFragment;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.maker.MakerFragment;
import com.ralroria.dilemu.mine.MineFragment;
import com.ralroria.dilemu.parenting.ParentingTabFragment;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.timeline.TimelineTabFragment;
import com.ralroria.dilemu.views.fragments.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start, in Robolectric with the stand-in server: LauncherActivity asks for its permissions,
 * waits out the splash and opens the guide the first time, MainActivity with its five tabs after
 * the guide's start button. Run alone (README) it prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Granted up front in the tests that should get past the launcher's permission step; the
     * denial test grants none, so the launcher has to ask.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private Application app;

    @Before
    public void setUp() {
        // Started before every test so the app's HTTP calls, including those of ApiClient in the
        // login test, have something to answer them.
        StubServer.startForTests();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Runs only the main-looper tasks already due and leaves the paused clock where it is, so
     * delayed posts stay pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher, moves the clock past the splash and returns what it opened. */
    private Intent launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        // Advances the paused clock 3 s, running every delayed post due by then, so a timed
        // navigation from the launcher can fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The shadow keeps started intents in a queue and each call removes one, so later calls
        // see only starts made after this one.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        return next;
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        // Fails with the expected and actual class names if the Intent points elsewhere, before
        // anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity with the received Intent so it sees the same extras; setup() runs
        // create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        return activity;
    }

    @Test
    public void firstStartShowsTheGuideThenMainWithFiveTabs_secondStartGoesStraightToMain() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        GuideActivity guide = show(GuideActivity.class, launch());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages asserted above; idle() lets the pager lay out its
        // page views.
        pager.setCurrentItem(3);
        idle();
        View start = null;
        // The pager holds only the pages it keeps alive as children, and each one inflates
        // btn_start; the loop keeps the visible one, which is expected only on the last page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_start);
            if (button.getVisibility() == View.VISIBLE) {
                start = button;
            }
        }
        assertNotNull("the last guide page has the start button", start);
        assertEquals("立即体验", ((TextView) start).getText().toString());
        start.performClick();
        // Clicking start must finish the guide, so Back cannot return to it.
        assertTrue(guide.isFinishing());

        // The click queued MainActivity as the next started Intent, which show() then checks and
        // builds.
        MainActivity main = show(MainActivity.class, shadowOf(app).getNextStartedActivity());
        // Lets the tab fragments attach before the fragment manager is read.
        idle();
        List<Class<?>> tabs = new ArrayList<>();
        ViewPager viewPager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(5, viewPager.getAdapter().getCount());
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_nav_bar);
        List<String> labels = new ArrayList<>();
        // One bottom-bar child per tab; the label list is compared in order, unlike the fragment
        // classes below.
        for (int i = 0; i < bar.getChildCount(); i++) {
            labels.add(((TextView) bar.getChildAt(i).findViewById(R.id.iv_main_tab_text)).getText().toString());
        }
        assertEquals(Arrays.asList("首页", "育儿", "创客", "时光轴", "我的"), labels);
        HomeTabFragment home = null;
        // Only fragments already attached are listed; contains() checks presence, not order, and
        // only BaseFragment subclasses are printed.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            tabs.add(fragment.getClass());
            if (fragment instanceof BaseFragment) {
                System.out.println("  tab: " + fragment.getClass().getSimpleName());
            }
            if (fragment instanceof HomeTabFragment) {
                home = (HomeTabFragment) fragment;
            }
        }
        assertTrue(tabs.contains(HomeTabFragment.class));
        assertTrue(tabs.contains(ParentingTabFragment.class));
        assertTrue(tabs.contains(MakerFragment.class));
        assertTrue(tabs.contains(TimelineTabFragment.class));
        assertTrue(tabs.contains(MineFragment.class));
        // the first tab shows the home feed that the stand-in computed (mainpage/view)
        RecyclerView feed = ((PullRecycler) home.getView().findViewById(R.id.pr_home_list)).getRecyclerView();
        // The feed fills asynchronously from the server, so this waits for more than one item
        // rather than reading it at once.
        awaitRefresh(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        assertTrue(feed.getAdapter().getItemCount() > 1);

        // the daily update check finds the stand-in's newer version
        awaitRefresh(() -> ShadowDialog.getLatestDialog() != null);
        TextView update = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_message);
        assertTrue(update.getText().toString().contains("1.6.0"));
        System.out.println("  dialog: " + update.getText().toString().replace('\n', ' '));

        // the guide's start button was pressed once: the next start skips the guide, and the
        // update check is not repeated the same day
        int dialogs = ShadowDialog.getShownDialogs().size();
        show(MainActivity.class, launch());
        // A condition that never holds makes awaitRefresh run all 100 rounds, about 5 s of sleep
        // plus idling, so a late dialog would have time to show.
        awaitRefresh(() -> false);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // turned sideways during the splash: the launcher is built again and opens MainActivity once
        ActivityController<LauncherActivity> turned = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity before = turned.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(before.isDestroyed());
    }

    @Test
    public void deniedPermissionShowsADialogThatOnlyClosesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // AndPermission asks through its own activity; the user denies there
        Intent ask;
        // Drains every queued start; intents without a component are skipped because no class can
        // be built from them.
        while ((ask = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started: " + ask);
            if (ask.getComponent() == null) {
                continue;
            }
            Activity permissionActivity = Robolectric.buildActivity(activityClass(ask), ask).setup().get();
            // Null when the activity requested nothing; otherwise the names from its last
            // requestPermissions call.
            String[] asked = shadowOf(permissionActivity).getLastRequestedPermission() == null ? null
                    : shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                // One PERMISSION_DENIED entry per asked permission, so the results array matches
                // the request's length.
                int[] denied = new int[asked.length];
                java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
                permissionActivity.onRequestPermissionsResult(
                        shadowOf(permissionActivity).getLastRequestedPermission().requestCode, asked, denied);
            }
            // Processes the denial's main-looper work, which may show the dialog or queue another
            // start for the next round.
            idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a permission dialog", dialog);
        TextView message = (TextView) dialog.findViewById(R.id.tv_custom_dialog_message);
        assertEquals(launcher.getString(R.string.launcher_need_permission), message.getText().toString());
        System.out.println("screen: LauncherActivity, dialog: " + message.getText());
        // Moves the clock past any timed navigation, to show that a denial leaves nothing queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("no navigation after a denial", shadowOf(app).getNextStartedActivity() != null);
        // btn_left is the dialog's only way out and must finish the launcher.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue("cancel closes the app", launcher.isFinishing());
    }

    /** Idles the main looper until the launcher's background user refresh has answered. */
    private static void awaitRefresh(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 s; sleeping lets background threads answer and
        // idle() runs what they post. It returns quietly on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Saves this user through UserChildHelper before launch(), so the launcher starts with a
     * stored login whose token the test chooses.
     */
    private static HttpUserInfo storedUser(String token) {
        HttpUserInfo user = new HttpUserInfo();
        user.id = 1;
        user.userToken = token;
        user.phone = "13800000001";
        user.nickname = "小雨妈妈";
        UserChildHelper.saveUser(user);
        return user;
    }

    @Test
    public void aStoredUserIsRefreshed_aRejectedTokenLogsOutLocally() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Logs in against the server to obtain a token it will accept on the launcher's refresh.
        PwdLoginRequest login = new PwdLoginRequest();
        login.phone = "13800000001";
        login.password = "mama1234";
        String token = ApiClient.getInstance().createService(UserApi.class)
                .loginWithPassword(login).blockingFirst().userInfo.userToken;

        storedUser(token);
        launch();
        // The refresh is done once ShopManager reports a login; both stores must then hold the
        // same token.
        awaitRefresh(() -> ShopManager.getInstance().isLogin());
        assertEquals(token, ShopManager.getInstance().getUserToken());
        assertEquals(token, UserChildHelper.getCurrentUser().getUserToken());
        // JPushInterface writes the alias to the "jpush" preferences under "alias", so this reads
        // what the app set after the refresh.
        assertEquals("dlm_user_1", app.getSharedPreferences("jpush", 0).getString("alias", null));

        // Logs out first so the second launch cannot pass because of the earlier login.
        ShopManager.getInstance().onLogout();
        // A token the server does not know, so the refresh is refused and the app must clear the
        // local user, the token and the shop login.
        storedUser("no-such-token");
        launch();
        awaitRefresh(() -> !UserChildHelper.hasCurrentUser());
        assertFalse(UserChildHelper.hasCurrentUser());
        assertEquals(null, MyApplication.userToken);
        assertFalse(ShopManager.getInstance().isLogin());
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            // Turns the Intent's component name into a class Robolectric can build; an unknown
            // name fails the test as an AssertionError.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
