package com.ralroria.dilemu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.UserModule.QiandaoAtivity;
import com.google.gson.JsonObject;
import com.ralroria.banner.BannerLayout;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.MyCharityActivity;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.question.QuestionListActivity;
import com.ralroria.dilemu.shop.ShopMainActivity;
import com.ralroria.dilemu.spirit.BehaviorListActivity;
import com.ralroria.dilemu.spirit.BehaviorWebActivity;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed, search, QR scan, NFC and full-screen viewer jobs, from the start against the
 * stand-in server. A tall screen lays out every row of the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DiscoveryJobsTest {

    private static final String SITE = "https://www.service.example/";

    /** Lets pending layout passes and posted work run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView feed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment) {
                RecyclerView feed = ((PullRecycler) f.getView().findViewById(R.id.pr_home_list)).getRecyclerView();
                AppRun.await(() -> feed.getAdapter().getItemCount() > 1);
                settle();
                return feed;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The next screen started, which must be of this type; it is not shown. */
    private static Intent started(Class<? extends Activity> type) {
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The URL the screen's X5 web view loaded. */
    private static String loaded(Activity web) {
        ViewGroup x5 = (ViewGroup) web.findViewById(R.id.webview_base);
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    /** The visible text views of a list's rows, in order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The view under root that shows this text (a row's own view when it is clickable). */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found.hasOnClickListeners() || !(root.hasOnClickListeners()) ? found : root;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** Turns a looping banner to the page of this real index and clicks it. */
    private static void clickPage(BannerLayout banner, int index, int count) {
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        int current = pages.getChildAdapterPosition(pages.getChildAt(0));
        int target = current - current % count + index;
        pages.scrollToPosition(target);
        settle();
        pages.findViewHolderForAdapterPosition(target).itemView.performClick();
    }

    @Test
    public void homeBannersAndButtonsOpenTheirScreens() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        RecyclerView feed = feed(main);
        BannerLayout banners = (BannerLayout) feed.findViewById(R.id.rv_banner_home);
        // the enabled banners by sequence: a video, a product, a web page, the invite code, and
        // the goods://, class:// and main:// routes
        clickPage(banners, 0, 7);
        assertEquals(5, started(VideoPlayActivity.class).getLongExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 0));
        clickPage(banners, 1, 7);
        assertEquals("1", started(Ipd_happytimeDetailActivity.class).getStringExtra("goods_id"));
        clickPage(banners, 2, 7);
        BaseWebActivity web = AppRun.open(BaseWebActivity.class, started(BaseWebActivity.class));
        assertEquals(SITE + "activity/summer.html", loaded(web));
        clickPage(banners, 3, 7);
        started(MyInviteCodeActivity.class);
        clickPage(banners, 4, 7);
        assertEquals("3", started(Ipd_happytimeDetailActivity.class).getStringExtra("goods_id"));
        clickPage(banners, 5, 7);
        assertEquals("3", started(Ipd_stairDetailActivity.class).getStringExtra("id"));
        clickPage(banners, 6, 7);
        AppRun.idle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        feed.findViewById(R.id.tv_home_sign).performClick();
        started(QiandaoAtivity.class);
        feed.findViewById(R.id.tv_home_expert).performClick();
        assertFalse(started(QuestionListActivity.class).getBooleanExtra("extra_is_video", true));
        feed.findViewById(R.id.tv_home_charity).performClick();
        started(MyCharityActivity.class);
        feed.findViewById(R.id.tv_home_shop).performClick();
        started(ShopMainActivity.class);
    }
}
