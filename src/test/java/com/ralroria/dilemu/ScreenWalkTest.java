package com.ralroria.dilemu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The walk from the first screen on a phone of 360 by 740 dp, by touch: the guide, the update
 * dialog, the five tabs, the screens one touch away from them and sign-up from sign-in. On each screen
 * every control shows with a size, within the screen (or within a list or a scrolling view) and with its
 * word if it is a text, and the controls walked through take a touch at their centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /** The doors tried on each tab: {tab, id of a control or of a list (its first item after the header)}. */
    private static final int[][] DOORS = {
            {0, R.id.tv_home_sign}, {0, R.id.tv_home_charity}, {0, R.id.tv_home_shop}, {0, R.id.rv_hot_yuan_chuang},
            {1, R.id.rb_video_tab}, {1, R.id.iv_parenting_search},
            {4, R.id.iv_unlogin_avatar}, {4, R.id.iv_setting}, {4, R.id.setting_item_task}};

    @Test
    public void fromTheFirstScreenEveryControlTwoTouchesInShowsAndTakesATouch() throws Exception {
        StubServer.startForTests();
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = follow();
        ViewPager guidePages = (ViewPager) guide.findViewById(R.id.vp_guide);
        guidePages.setCurrentItem(guidePages.getAdapter().getCount() - 1, false);
        AppRun.idle();
        View guideRoot = guide.getWindow().getDecorView();
        check(guideRoot);
        tap(guideRoot, shown(guideRoot, R.id.btn_start));
        Activity main = follow();

        AppRun.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        check(update.getWindow().getDecorView());
        tap(update.getWindow().getDecorView(), update.findViewById(R.id.btn_left));
        assertFalse(update.isShowing());

        View root = main.getWindow().getDecorView();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.bottom_nav_bar);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        for (int tab = 0; tab < bar.getChildCount(); tab++) {
            tap(root, bar.getChildAt(tab));
            settle();
            assertEquals(tab, pager.getCurrentItem());
            check(root);
            for (int[] door : DOORS) {
                if (door[0] == tab) {
                    View control = shown(root, door[1]);
                    tap(root, control instanceof RecyclerView ? ((RecyclerView) control).getChildAt(1) : control);
                    Activity next = follow();
                    if (next instanceof LoginActivity) {
                        View login = next.getWindow().getDecorView();
                        check(login);
                        tap(login, next.findViewById(R.id.btn_quick_register));
                        check(follow().getWindow().getDecorView());
                    } else if (next != null) {
                        check(next.getWindow().getDecorView());
                    }
                }
            }
        }
    }

    /** Lets the stand-in server's answers (on background threads) reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppRun.idle();
        }
    }

    /** The screen the last touch started, built and shown as the system does; null if none. */
    @SuppressWarnings("unchecked")
    private static Activity follow() throws Exception {
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Activity screen = AppRun.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        settle();
        return screen;
    }

    private static View shown(View root, int id) {
        View found = find(root, id);
        assertNotNull(root.getResources().getResourceEntryName(id) + " is not shown", found);
        return found;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the centre of the control through the window's root and checks that it got the touch. */
    private static void tap(View root, View control) {
        placed(root, control);
        int[] at = place(root, control);
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        boolean[] reached = {false};
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        control.setOnTouchListener(null);
        assertTrue(name(control) + " did not get the touch at its centre", reached[0]);
        AppRun.idle();
    }

    private static int[] place(View root, View view) {
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        view.getLocationInWindow(at);
        return new int[] {at[0] - rootAt[0], at[1] - rootAt[1]};
    }

    /** Each shown control under root: a size, on the screen, and a word if it is a text. */
    private static void check(View root) {
        checkTree(root, root);
    }

    private static void checkTree(View root, View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.isClickable() && !(view instanceof ViewGroup)) {
            placed(root, view);
            if (view instanceof TextView) {
                assertTrue(name(view) + " has no word", ((TextView) view).getText().length() > 0
                        || ((TextView) view).getHint() != null || view.getBackground() != null
                        || hasDrawable(((TextView) view).getCompoundDrawables()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // a pager's other pages wait beside the screen
                if (!(view instanceof ViewPager) || child.getLeft() == view.getScrollX()) {
                    checkTree(root, child);
                }
            }
        }
    }

    private static boolean hasDrawable(Drawable[] drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

    /** The view has a size and lies on the screen, unless a list, pager or scrolling view holds it. */
    private static void placed(View root, View view) {
        assertTrue(name(view) + " is 0 px: " + view.getWidth() + "x" + view.getHeight(),
                view.getWidth() > 0 && view.getHeight() > 0);
        if (scrolls(view)) {
            return;
        }
        int[] at = place(root, view);
        assertTrue(name(view) + " is off the screen at " + at[0] + "," + at[1], at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight());
    }

    private static boolean scrolls(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof AbsListView || parent instanceof RecyclerView || parent instanceof ScrollView
                    || parent instanceof HorizontalScrollView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return view.toString();
        }
    }
}
