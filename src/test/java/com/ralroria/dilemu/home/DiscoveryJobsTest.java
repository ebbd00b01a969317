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

    /** The rows' item views of a list screen's PullRecycler, laid out. */
    private static RecyclerView list(Activity screen) {
        RecyclerView rows = ((PullRecycler) screen.findViewById(R.id.pr_home_list)).getRecyclerView();
        AppRun.await(() -> rows.getChildCount() > 0);
        settle();
        return rows;
    }

    /** Clicks a row of a list and returns the id of the home entry whose web page it starts. */
    private static int openedEntry(View row, Class<? extends Activity> page) {
        row.performClick();
        return started(page).getIntExtra("extra_id", 0);
    }

    @Test
    public void homeSectionsOpenTheirPagesAndPagedLists() {
        MainActivity main = AppRun.start();
        RecyclerView feed = feed(main);
        // 线下活动: the three newest events, one page each
        BannerLayout events = (BannerLayout) feed.findViewById(R.id.bl_home_huodong);
        clickPage(events, 0, 3);
        XianXiaHuoDongWebActivity event = AppRun.open(XianXiaHuoDongWebActivity.class, started(XianXiaHuoDongWebActivity.class));
        assertEquals(SITE + "home/3.html?share=0", loaded(event));
        clickPage(events, 1, 3);
        assertEquals(2, started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));
        clickPage(events, 2, 3);
        assertEquals(1, started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));

        // its list pages through mainpage/huodong/list: 12 enabled events, 10 a page
        com.ralroria.dilemu.stubserver.Store store = StubServer.startForTests().store();
        for (int i = 0; i < 8; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("kind", "huodong");
            row.addProperty("title", "活动" + i);
            row.addProperty("webUrl", SITE + "home/x" + i + ".html");
            row.addProperty("time", "2019-0" + (i + 1) + "-01 08:00:00");
            row.addProperty("enable", true);
            store.insert("homeEntries", row);
        }
        feed.findViewById(R.id.tv_home_more).performClick();
        RecyclerView huodong = list(AppRun.open(HomeHuoDongListActivity.class, started(HomeHuoDongListActivity.class)));
        AppRun.await(() -> huodong.getAdapter().getItemCount() == 12);
        assertEquals(12, huodong.getAdapter().getItemCount());
        assertEquals(3, openedEntry(huodong.getChildAt(0), XianXiaHuoDongWebActivity.class));

        // 独家干货 and 看视频: two entries each, and "more" for the full list
        View yuanchuang = feed.findViewHolderForAdapterPosition(3).itemView;
        click(yuanchuang, "屏幕时间怎么管");
        ReDianYuanChuangWebActivity article = AppRun.open(ReDianYuanChuangWebActivity.class, started(ReDianYuanChuangWebActivity.class));
        assertEquals(SITE + "home/7.html?share=0", loaded(article));
        click(yuanchuang, "更多");
        RecyclerView articles = list(AppRun.open(HomeYuanChuangListActivity.class, started(HomeYuanChuangListActivity.class)));
        assertTrue(texts(articles).containsAll(java.util.Arrays.asList("屏幕时间怎么管", "二胎家庭如何平衡")));
        View kanShiPin = feed.findViewHolderForAdapterPosition(4).itemView;
        click(kanShiPin, "月亮的味道");
        KanShiPinWebActivity video = AppRun.open(KanShiPinWebActivity.class, started(KanShiPinWebActivity.class));
        assertEquals(SITE + "video/5.html?share=0", loaded(video));
        click(kanShiPin, "更多");
        RecyclerView videos = list(AppRun.open(HomeKanShiPinListActivity.class, started(HomeKanShiPinListActivity.class)));
        assertEquals(11, openedEntry(withText(videos, "会跳舞的盐"), KanShiPinWebActivity.class));

        // 听育儿: the newest behaviour's type with its newest behaviours
        View tingYuEr = feed.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(java.util.Arrays.asList("听育儿", "不愿刷牙", "2019-09-20", "晚上不肯睡", "2019-04-09",
                "不爱吃饭", "2019-04-02", "更多"), texts(tingYuEr));
        click(tingYuEr, "更多");
        Intent type = started(BehaviorListActivity.class);
        assertEquals(2, type.getIntExtra("extra_type_id", 0));
        assertEquals("生活习惯", type.getStringExtra("extra_name"));
        click(tingYuEr, "不愿刷牙");
        assertEquals(SITE + "behavior/6.html", started(BehaviorWebActivity.class).getStringExtra("extra_url"));

        // 育儿大小事 has no row in the feed; its list is started by its own intent
        RecyclerView yuEr = list(AppRun.open(HomeYuErDaXiaoShiListActivity.class,
                new Intent(AppRun.app(), HomeYuErDaXiaoShiListActivity.class)));
        assertEquals(java.util.Arrays.asList("辅食添加顺序", "宝宝发烧怎么办"), texts(yuEr));
        withText(yuEr, "宝宝发烧怎么办").performClick();
        YuErDaXiaoShiWebActivity page = AppRun.open(YuErDaXiaoShiWebActivity.class, started(YuErDaXiaoShiWebActivity.class));
        assertEquals(SITE + "home/8.html?share=0", loaded(page));
    }

    @Test
    public void twoEventsTakeTurnsOnTheEventBanner() {
        AppRun.start();
        com.ralroria.dilemu.stubserver.Store store = StubServer.startForTests().store();
        store.row("homeEntries", 3).addProperty("enable", false);
        store.row("homeEntries", 4).addProperty("enable", false);
        MainActivity main = AppRun.open(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        BannerLayout events = (BannerLayout) feed(main).findViewById(R.id.bl_home_huodong);
        RecyclerView pages = (RecyclerView) events.getChildAt(0);
        int first = pages.getChildAdapterPosition(pages.getChildAt(0));
        List<Integer> shown = new ArrayList<>();
        for (int position = first; position < first + 4; position++) {
            pages.scrollToPosition(position);
            settle();
            pages.findViewHolderForAdapterPosition(position).itemView.performClick();
            shown.add(started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));
        }
        // each page differs from the next: no event is added a second time
        assertEquals(shown.get(0) == 2 ? java.util.Arrays.asList(2, 1, 2, 1) : java.util.Arrays.asList(1, 2, 1, 2), shown);
    }
}
