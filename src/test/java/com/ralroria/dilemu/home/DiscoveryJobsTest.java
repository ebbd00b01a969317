/*
 * Drives the app from launch in Robolectric through the home feed, the parenting search, NFC tags,
 * the full-screen image viewer and video player, and the shop's code scanner, checking which
 * screen each tap starts and what extras or URLs it carries. Each tap is followed by started(),
 * which takes the oldest intent the application has started, so taps and started() calls must pair
 * up in the same order. feed() and list() wait through AppRun.await and then settle() before rows
 * are read by position or text. texts(), withText() and click() find views by their shown text.
 * Some tests change rows in StubServer's store and then open a new MainActivity so the feed loads
 * the changed data.
 */
package com.ralroria.dilemu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.SecondModule.ShopFragment;
import com.garlaren.hesheng.UserModule.QiandaoAtivity;
import com.garlaren.hesheng.scanner.CustomScanAct;
import com.garlaren.hesheng.scanner.CustomScanactActiivity;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.ralroria.banner.BannerLayout;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.MyCharityActivity;
import com.ralroria.dilemu.course.CourseScanResultActivity;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.intelli.EightIntelliListActivity;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.intelli.VideoSearchActivity;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.login.LoginActivity;
import com.ralroria.dilemu.mine.invite.MyInviteCodeActivity;
import com.ralroria.dilemu.nfc.NfcActivity;
import com.ralroria.dilemu.question.QuestionListActivity;
import com.ralroria.dilemu.search.SearchResultActivity;
import com.ralroria.dilemu.shop.ShopMainActivity;
import com.ralroria.dilemu.spirit.BehaviorListActivity;
import com.ralroria.dilemu.spirit.BehaviorSearchActivity;
import com.ralroria.dilemu.spirit.BehaviorWebActivity;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.utils.StoragePaths;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;
import com.ralroria.dilemu.views.activitys.BigImageViewActivity;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The home feed, search, QR scan, NFC and full-screen viewer jobs, from the start against the
 * stand-in server. A tall screen lays out every row of the feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DiscoveryJobsTest {

    /**
     * Expected URLs are built as SITE plus a path and compared as whole strings, so SITE +
     * "home/3.html" must match the loaded URL exactly, including this trailing slash.
     */
    private static final String SITE = "https://www.service.example/";

    /** Lets pending layout passes and posted work run. */
    private static void settle() {
        // Runs main-looper work due within 100 ms of Robolectric's clock. It is needed after a
        // scroll or a data change because findViewById and findViewHolderForAdapterPosition only
        // see children that have been laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Takes the first HomeTabFragment among the activity's fragments. It fails with an
     * AssertionError when there is none, rather than returning null.
     */
    private static RecyclerView feed(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment) {
                RecyclerView feed = ((PullRecycler) f.getView().findViewById(R.id.pr_home_list)).getRecyclerView();
                // Waits until the adapter holds more than one item, so callers read feed positions
                // 3 to 5 and the banners only after the list has filled.
                AppRun.await(() -> feed.getAdapter().getItemCount() > 1);
                settle();
                return feed;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The next screen started, which must be of this type; it is not shown. */
    private static Intent started(Class<? extends Activity> type) {
        // getNextStartedActivity removes the intent it returns. An intent left unread by an
        // earlier tap would therefore make this check fail against the wrong screen.
        Intent intent = shadowOf(AppRun.app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        // Compares the exact class name of the component, so a subclass of the expected type does
        // not pass.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The URL the screen's X5 web view loaded. */
    private static String loaded(Activity web) {
        // The URL is read from the first child of the container, cast to the platform WebView,
        // whose shadow records the last URL it loaded.
        ViewGroup x5 = (ViewGroup) web.findViewById(R.id.webview_base);
        return shadowOf((android.webkit.WebView) x5.getChildAt(0)).getLastLoadedUrl();
    }

    /** The visible text views of a list's rows, in order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth first and keeps only VISIBLE TextViews, which includes subclasses
        // such as EditText and Button. ViewGroups are entered whatever their own visibility, so
        // only a TextView's own visibility decides whether its text counts.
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
        // Matches the whole text exactly and ignores visibility, unlike texts(). The first match
        // in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    // On the way back up, a match without a click listener is swapped for its
                    // parent when the parent has one. For example, a TextView showing "更多" inside
                    // a clickable row yields the row. One level higher the row already has a
                    // listener, so it is kept.
                    return found.hasOnClickListeners() || !(root.hasOnClickListeners()) ? found : root;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        // Fails with the missing text in the message when nothing under root shows it.
        View view = withText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /** Turns a looping banner to the page of this real index and clicks it. */
    private static void clickPage(BannerLayout banner, int index, int count) {
        // The banner's first child is its page RecyclerView. The adapter position of its first
        // attached child is taken as the current page.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        int current = pages.getChildAdapterPosition(pages.getChildAt(0));
        // Rounds the current position down to a multiple of count and adds the real index, which
        // relies on real page p sitting at positions where position % count == p. With current
        // 1003 and count 7: 1003 % 7 = 2, so index 0 gives 1001 and index 6 gives 1007.
        int target = current - current % count + index;
        // The holder exists only once the scroll is laid out, which is why settle() runs before
        // findViewHolderForAdapterPosition. Without it the lookup would give null.
        pages.scrollToPosition(target);
        settle();
        pages.findViewHolderForAdapterPosition(target).itemView.performClick();
    }

    @Test
    public void homeBannersAndButtonsOpenTheirScreens() {
        // The logged-in start lets the sign-in and expert buttons below open their screens
        // directly. In the next test, logged out, the same buttons start LoginActivity instead.
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        RecyclerView feed = feed(main);
        BannerLayout banners = (BannerLayout) feed.findViewById(R.id.rv_banner_home);
        // the enabled banners by sequence: a video, a product, a web page, the invite code, and
        // the goods://, class:// and main:// routes
        clickPage(banners, 0, 7);
        // getLongExtra defaults to 0, so a missing video id also fails the check.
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
        // The default passed is true, so this passes only when the expert button puts false in
        // "extra_is_video" explicitly.
        assertFalse(started(QuestionListActivity.class).getBooleanExtra("extra_is_video", true));
        feed.findViewById(R.id.tv_home_charity).performClick();
        started(MyCharityActivity.class);
        feed.findViewById(R.id.tv_home_shop).performClick();
        started(ShopMainActivity.class);
    }

    /** The rows' item views of a list screen's PullRecycler, laid out. */
    private static RecyclerView list(Activity screen) {
        // List screens reuse the home feed's pr_home_list id. The wait is for at least one
        // attached row, not for a given item count.
        RecyclerView rows = ((PullRecycler) screen.findViewById(R.id.pr_home_list)).getRecyclerView();
        AppRun.await(() -> rows.getChildCount() > 0);
        settle();
        return rows;
    }

    /** Clicks a row of a list and returns the id of the home entry whose web page it starts. */
    private static int openedEntry(View row, Class<? extends Activity> page) {
        // Returns 0 when the started intent has no "extra_id".
        row.performClick();
        return started(page).getIntExtra("extra_id", 0);
    }

    @Test
    public void homeSectionsOpenTheirPagesAndPagedLists() {
        // Started without a login, unlike the first test.
        MainActivity main = AppRun.start();
        RecyclerView feed = feed(main);
        // logged out, sign-in and the experts ask for the login first
        feed.findViewById(R.id.tv_home_sign).performClick();
        started(LoginActivity.class);
        feed.findViewById(R.id.tv_home_expert).performClick();
        started(LoginActivity.class);
        // 线下活动: the three newest events, one page each
        BannerLayout events = (BannerLayout) feed.findViewById(R.id.bl_home_huodong);
        // The event banner holds the three newest events, newest first: index 0 opens id 3, index
        // 1 opens id 2 and index 2 opens id 1.
        clickPage(events, 0, 3);
        XianXiaHuoDongWebActivity event = AppRun.open(XianXiaHuoDongWebActivity.class, started(XianXiaHuoDongWebActivity.class));
        // The web screen appends "?share=0" to the entry's page when it loads it.
        assertEquals(SITE + "home/3.html?share=0", loaded(event));
        clickPage(events, 1, 3);
        assertEquals(2, started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));
        clickPage(events, 2, 3);
        assertEquals(1, started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));

        // its list pages through mainpage/huodong/list: 12 enabled events, 10 a page
        com.ralroria.dilemu.stubserver.Store store = StubServer.startForTests().store();
        // Adds eight more enabled events so the list holds 12 and must fetch a second page. The
        // event time is built with a fixed "0" before i + 1, which gives a valid two-digit month
        // only while i + 1 is below 10.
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
        // list() returns once the first rows are attached. This extra wait lasts until the second
        // page has arrived too.
        AppRun.await(() -> huodong.getAdapter().getItemCount() == 12);
        assertEquals(12, huodong.getAdapter().getItemCount());
        // The first row still opens id 3, so none of the inserted events sorts above it.
        assertEquals(3, openedEntry(huodong.getChildAt(0), XianXiaHuoDongWebActivity.class));

        // 独家干货 and 看视频: two entries each, and "more" for the full list
        View yuanchuang = feed.findViewHolderForAdapterPosition(3).itemView;
        // The feed rows are read at fixed adapter positions: 3 for the articles, 4 for the videos
        // and 5 for the behaviours.
        click(yuanchuang, "屏幕时间怎么管");
        ReDianYuanChuangWebActivity article = AppRun.open(ReDianYuanChuangWebActivity.class, started(ReDianYuanChuangWebActivity.class));
        assertEquals(SITE + "home/7.html?share=0", loaded(article));
        click(yuanchuang, "更多");
        RecyclerView articles = list(AppRun.open(HomeYuanChuangListActivity.class, started(HomeYuanChuangListActivity.class)));
        // containsAll is used because the rows also show other texts besides the titles.
        assertTrue(texts(articles).containsAll(Arrays.asList("屏幕时间怎么管", "二胎家庭如何平衡")));
        View kanShiPin = feed.findViewHolderForAdapterPosition(4).itemView;
        click(kanShiPin, "月亮的味道");
        KanShiPinWebActivity video = AppRun.open(KanShiPinWebActivity.class, started(KanShiPinWebActivity.class));
        assertEquals(SITE + "video/5.html?share=0", loaded(video));
        click(kanShiPin, "更多");
        RecyclerView videos = list(AppRun.open(HomeKanShiPinListActivity.class, started(HomeKanShiPinListActivity.class)));
        // withText climbs from the title to the clickable row, so openedEntry clicks the row
        // itself.
        assertEquals(11, openedEntry(withText(videos, "会跳舞的盐"), KanShiPinWebActivity.class));

        // 听育儿: the newest behaviour's type with its newest behaviours
        View tingYuEr = feed.findViewHolderForAdapterPosition(5).itemView;
        // The exact order pins the layout: the row's title, then each behaviour with its date,
        // newest first, then "更多".
        assertEquals(Arrays.asList("听育儿", "不愿刷牙", "2019-09-20", "晚上不肯睡", "2019-04-09",
                "不爱吃饭", "2019-04-02", "更多"), texts(tingYuEr));
        click(tingYuEr, "更多");
        Intent type = started(BehaviorListActivity.class);
        assertEquals(2, type.getIntExtra("extra_type_id", 0));
        assertEquals("生活习惯", type.getStringExtra("extra_name"));
        click(tingYuEr, "不愿刷牙");
        // The behaviour page gets its URL as the "extra_url" extra; only the intent is checked
        // here, and no screen is opened.
        assertEquals(SITE + "behavior/6.html", started(BehaviorWebActivity.class).getStringExtra("extra_url"));

        // 育儿大小事 has no row in the feed; its list is started by its own intent
        RecyclerView yuEr = list(AppRun.open(HomeYuErDaXiaoShiListActivity.class,
                new Intent(AppRun.app(), HomeYuErDaXiaoShiListActivity.class)));
        // The list is opened with a bare intent, which shows that it needs no extras to load its
        // rows.
        assertEquals(Arrays.asList("辅食添加顺序", "宝宝发烧怎么办"), texts(yuEr));
        withText(yuEr, "宝宝发烧怎么办").performClick();
        YuErDaXiaoShiWebActivity page = AppRun.open(YuErDaXiaoShiWebActivity.class, started(YuErDaXiaoShiWebActivity.class));
        assertEquals(SITE + "home/8.html?share=0", loaded(page));

        // with three and four articles, the feed still shows the title, the two newest and "more"
        View row = null;
        // Each pass adds an older article and opens a new MainActivity so the feed fetches again.
        // The row keeps the same texts as the first feed's row, so the third and fourth articles
        // never appear in the feed.
        for (int n = 3; n <= 4; n++) {
            JsonObject older = new JsonObject();
            older.addProperty("kind", "yuanchuang");
            older.addProperty("title", "旧文" + n);
            older.addProperty("time", "2019-0" + n + "-01 08:00:00");
            older.addProperty("enable", true);
            store.insert("homeEntries", older);
            // row keeps the last pass's feed row, the one whose "更多" is clicked after the loop.
            row = feed(AppRun.open(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)))
                    .findViewHolderForAdapterPosition(3).itemView;
            assertEquals(texts(yuanchuang), texts(row));
        }
        click(row, "更多");
        RecyclerView all = list(AppRun.open(HomeYuanChuangListActivity.class, started(HomeYuanChuangListActivity.class)));
        // The full list, unlike the feed row, includes the added older articles.
        assertTrue(texts(all).containsAll(Arrays.asList("屏幕时间怎么管", "二胎家庭如何平衡", "旧文3", "旧文4")));

        // 听育儿 with two behaviours in the newest type: both, then "more"
        store.row("behaviors", 4).addProperty("status", 0);
        View two = feed(AppRun.open(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)))
                .findViewHolderForAdapterPosition(5).itemView;
        assertEquals(Arrays.asList("听育儿", "不愿刷牙", "2019-09-20", "晚上不肯睡", "2019-04-09", "更多"), texts(two));
    }

    @Test
    public void twoEventsTakeTurnsOnTheEventBanner() {
        // The app is started before the store is fetched and changed. The new MainActivity opened
        // afterwards loads the feed with only two enabled events.
        AppRun.start();
        com.ralroria.dilemu.stubserver.Store store = StubServer.startForTests().store();
        store.row("homeEntries", 3).addProperty("enable", false);
        store.row("homeEntries", 4).addProperty("enable", false);
        MainActivity main = AppRun.open(MainActivity.class, new Intent(AppRun.app(), MainActivity.class));
        BannerLayout events = (BannerLayout) feed(main).findViewById(R.id.bl_home_huodong);
        RecyclerView pages = (RecyclerView) events.getChildAt(0);
        // Four consecutive positions are clicked, starting from whatever page the banner first
        // shows.
        int first = pages.getChildAdapterPosition(pages.getChildAt(0));
        List<Integer> shown = new ArrayList<>();
        for (int position = first; position < first + 4; position++) {
            pages.scrollToPosition(position);
            settle();
            pages.findViewHolderForAdapterPosition(position).itemView.performClick();
            shown.add(started(XianXiaHuoDongWebActivity.class).getIntExtra("extra_id", 0));
        }
        // each page differs from the next: no event is added a second time
        assertEquals(shown.get(0) == 2 ? Arrays.asList(2, 1, 2, 1) : Arrays.asList(1, 2, 1, 2), shown);
    }

    /**
     * Checks the given radio button on the parenting tab before returning its search icon. The
     * caller's click then starts the search screen for that choice. Fails when there is no
     * parenting tab.
     */
    private static View parentingSearch(MainActivity main, int radio) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ralroria.dilemu.parenting.ParentingTabFragment) {
                ((android.widget.RadioGroup) f.getView().findViewById(R.id.rg_parenting)).check(radio);
                return f.getView().findViewById(R.id.iv_parenting_search);
            }
        }
        throw new AssertionError("no parenting tab");
    }

    /**
     * Fills the search box and presses the search button, the same path a user takes on both the
     * search screens and the results screen.
     */
    private static void type(Activity search, String text) {
        ((android.widget.EditText) search.findViewById(R.id.et_search)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
    }

    /**
     * The decor view covers the whole window, so texts() and withText() also reach the screen's
     * title bar and other views outside the content layout.
     */
    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void searchVideosAndBehavioursKeepsAndClearsHistory() {
        MainActivity main = AppRun.start();
        parentingSearch(main, R.id.rb_video_tab).performClick();
        VideoSearchActivity videoSearch = AppRun.open(VideoSearchActivity.class, started(VideoSearchActivity.class));
        // the topics open their intelligence's list; the hot keywords come from the server
        click(screen(videoSearch), "语言智能");
        Intent topic = started(EightIntelliListActivity.class);
        assertEquals(1, topic.getIntExtra("intelliType", 0));
        assertEquals("语言智能", topic.getStringExtra("title"));
        // the fourth topic opens the eighth intelligence, the one no other topic opens
        click(screen(videoSearch), "自然观察智能");
        assertEquals(8, started(EightIntelliListActivity.class).getIntExtra("intelliType", 0));
        // The hot keywords arrive from the server after the screen opens, so the test waits for
        // one before clicking it.
        AppRun.await(() -> texts(screen(videoSearch)).contains("季节"));
        type(videoSearch, " ");
        // Input of only a space is rejected with a toast, and no screen is started.
        assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
        click(screen(videoSearch), "绘本");
        SearchResultActivity result = AppRun.open(SearchResultActivity.class, started(SearchResultActivity.class));
        AppRun.await(() -> texts(screen(result)).contains("月亮的味道"));
        assertTrue(texts(screen(result)).containsAll(Arrays.asList("月亮的味道", "小熊不刷牙")));
        // The third tab loads its own results for the same keyword. The second tab is then chosen
        // again before a new keyword is typed.
        result.findViewById(R.id.tv_search_result_tab3).performClick();
        AppRun.await(() -> texts(screen(result)).contains("小熊刷牙绘本"));
        assertTrue(texts(screen(result)).contains("小熊刷牙绘本"));
        result.findViewById(R.id.tv_search_result_tab2).performClick();

        // a new keyword on the video tab, then the behaviour tab; no match shows the empty state
        type(result, "刷牙");
        // The wait lasts until the old keyword's result is gone, so the check that follows sees
        // the new search.
        AppRun.await(() -> !texts(screen(result)).contains("月亮的味道"));
        assertTrue(texts(screen(result)).contains("小熊不刷牙"));
        result.findViewById(R.id.tv_search_result_tab1).performClick();
        AppRun.await(() -> texts(screen(result)).contains("不愿刷牙"));
        type(result, "xyz");
        AppRun.await(() -> texts(screen(result)).contains("没有找到相关行为"));
        // Returning to the video tab runs the current keyword there too, giving that tab's empty
        // state.
        result.findViewById(R.id.tv_search_result_tab2).performClick();
        AppRun.await(() -> texts(screen(result)).contains("没有找到相关视频"));

        // the video search lists the keywords searched, newest first, until cleared
        parentingSearch(main, R.id.rb_video_tab).performClick();
        VideoSearchActivity again = AppRun.open(VideoSearchActivity.class, started(VideoSearchActivity.class));
        // Clicking the search box shows the history. settle() lets its rows appear before they are
        // read.
        again.findViewById(R.id.et_search).performClick();
        View history = again.findViewById(R.id.ll_search_history);
        settle();
        // The history lives on past the first search screen. It lists the hot keyword clicked and
        // the two keywords typed on the results screen, newest first; the blank input was not
        // kept. The last text is the clear button's own label.
        assertEquals(Arrays.asList("xyz", "刷牙", "绘本", "清空搜索历史"), texts(history));
        click(history, "刷牙");
        assertEquals("刷牙", started(SearchResultActivity.class).getStringExtra("extra_keyword"));
        again.findViewById(R.id.tv_clean_history).performClick();
        // Clearing asks for confirmation in a dialog, and btn_right confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        settle();
        assertEquals(View.GONE, history.getVisibility());
        again.findViewById(R.id.et_search).performClick();
        // The history stays hidden after the box is clicked again, so the clear emptied it rather
        // than only hiding it.
        assertEquals(View.GONE, history.getVisibility());

        // the behaviour search opens the results on the behaviour tab
        parentingSearch(main, R.id.rb_behavior_tab).performClick();
        BehaviorSearchActivity behaviorSearch = AppRun.open(BehaviorSearchActivity.class, started(BehaviorSearchActivity.class));
        type(behaviorSearch, "睡");
        SearchResultActivity behaviors = AppRun.open(SearchResultActivity.class, started(SearchResultActivity.class));
        AppRun.await(() -> texts(screen(behaviors)).contains("晚上不肯睡"));
        // The behaviour search opens the shared results screen with the first tab, the behaviour
        // tab, selected.
        assertTrue(behaviors.findViewById(R.id.tv_search_result_tab1).isSelected());
    }

    /** The intent the system gives NfcActivity for a tag holding this text. */
    private static Intent tag(String payload) {
        // The NFC feature is declared first. Only then is NfcAdapter.getDefaultAdapter called, on
        // the next line, and its shadow marked enabled.
        shadowOf(AppRun.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(AppRun.app())).setEnabled(true);
        // The payload is stored as a single text/plain MIME record in UTF-8.
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain",
                payload.getBytes(StandardCharsets.UTF_8)));
        // The intent names NfcActivity directly and carries the message array under
        // EXTRA_NDEF_MESSAGES, as a tag discovery would.
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).setClass(AppRun.app(), NfcActivity.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message});
    }

    @Test
    public void nfcTagOpensItsVideoOrWebPage() {
        AppRun.start();
        // A payload of "dilemu" followed by JSON with "a" 0 routes to the video whose id is "b".
        // NfcActivity then finishes.
        NfcActivity nfc = AppRun.open(NfcActivity.class, tag("dilemu{\"a\":0,\"b\":4}"));
        assertTrue(nfc.isFinishing());
        VideoPlayActivity video = AppRun.open(VideoPlayActivity.class, started(VideoPlayActivity.class));
        assertEquals(4, video.getIntent().getLongExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 0));
        AppRun.await(() -> texts(screen(video)).contains("小熊不刷牙"));
        assertTrue(texts(screen(video)).contains("小熊不刷牙"));

        // With "a" 1 the URL in "c" is loaded as given, with no "?share=0" added.
        AppRun.open(NfcActivity.class, tag("dilemu{\"a\":1,\"c\":\"" + SITE + "home/2.html\"}"));
        BaseWebActivity web = AppRun.open(BaseWebActivity.class, started(BaseWebActivity.class));
        assertEquals(SITE + "home/2.html", loaded(web));
    }

    @Test
    public void bigImageSavesItsImageAndSimplePlayerPlaysItsUrl() throws Exception {
        AppRun.start();
        // the image's host: a one-image web server the run starts
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4};
        // Port 0 lets the system choose a free port, which is read back when the image's URL is
        // built.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/photo/1.jpg", exchange -> {
            // The length is known in advance, so the exact byte count is sent in the response
            // header before the body is written.
            exchange.sendResponseHeaders(200, jpeg.length);
            exchange.getResponseBody().write(jpeg);
            exchange.close();
        });
        host.start();
        // The finally block stops the server even when an assertion fails. stop(0) does not wait
        // for open exchanges.
        try {
            ImageInfo image = new ImageInfo();
            image.setPath("http://127.0.0.1:" + host.getAddress().getPort() + "/photo/1.jpg");
            ArrayList<ImageInfo> images = new ArrayList<>(Arrays.asList(image));
            Intent intent = new Intent(AppRun.app(), BigImageViewActivity.class)
                    .putParcelableArrayListExtra(BigImageViewActivity.EXTRA_IMAGE_LIST, images);
            BigImageViewActivity viewer = AppRun.open(BigImageViewActivity.class, intent);
            // The title shows the current page over the number of images, "1/1" for a single
            // image.
            assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_big_image_title)).getText().toString());
            File dir = new File(StoragePaths.getImageDirPath());
            viewer.findViewById(R.id.btn_view_save).performClick();
            AppRun.await(() -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
            // Exactly one file named with the "photo_" prefix may exist, so the image directory
            // must hold no earlier match when this runs.
            File[] saved = dir.listFiles((d, name) -> name.startsWith("photo_"));
            assertEquals(1, saved.length);
            // The saved file must equal the served bytes byte for byte.
            assertTrue(Arrays.equals(jpeg, java.nio.file.Files.readAllBytes(saved[0].toPath())));

            // turned sideways, the screen is built again around the same page and saves again
            AppRun.turn(viewer).findViewById(R.id.btn_view_save).performClick();
            assertEquals("开始保存...", ShadowToast.getTextOfLatestToast());
            AppRun.await(() -> "保存图片成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
        } finally {
            host.stop(0);
        }

        // the media's length, as the device's decoder would read it
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(SITE + "video/1.mp4", new HashMap<>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "185000");
        SimpleVideoPlayActivity player = AppRun.open(SimpleVideoPlayActivity.class, new Intent(AppRun.app(),
                SimpleVideoPlayActivity.class).putExtra(SimpleVideoPlayActivity.EXTRA_VIDEO_URL, SITE + "video/1.mp4"));
        AppRun.await(() -> texts(screen(player)).contains("00:00/03:05"));
        assertTrue(texts(screen(player)).contains("00:00/03:05"));
    }

    /**
     * The shop home given the camera permission (its scanner's request code 1) opens the capture
     * screen, which answers with the code it read, or none when cancelled.
     */
    private static Intent scan(ShopFragment fragment, String contents) {
        // The permission answer is delivered straight to the fragment with request code 1, which
        // makes it start the capture screen without a real permission dialog.
        fragment.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = started(CustomScanAct.class);
        Intent data = new Intent();
        // With no contents the result carries no extra, and it is sent as RESULT_CANCELED.
        if (contents != null) {
            data.putExtra(Intents.Scan.RESULT, contents);
        }
        // Delivers the answer to the shop activity as the result of the capture request. The
        // routing screen it starts is then waiting for started() in the caller.
        shadowOf(fragment.getActivity()).receiveResult(capture,
                contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        // The capture intent is returned so a caller can open the capture screen itself.
        return capture;
    }

    @Test
    public void shopScanRoutesItsCodeToCourseVideoGoodsOrText() {
        MainActivity main = AppRun.start();
        feed(main).findViewById(R.id.tv_home_shop).performClick();
        ShopMainActivity shop = AppRun.open(ShopMainActivity.class, started(ShopMainActivity.class));
        // Keeps the last ShopFragment found. If there were none, fragment would stay null and
        // scan() would fail.
        ShopFragment fragment = null;
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                fragment = (ShopFragment) f;
            }
        }
        // The course screen's intent was queued during scan(), and opening the capture screen here
        // does not add another intent before started() reads it.
        CustomScanAct capture = AppRun.open(CustomScanAct.class, scan(fragment, "DLM0001"));
        assertTrue(texts(screen(capture)).contains("对准二维码/条码放入框内"));
        // A code such as "DLM0001" goes to the course result screen unchanged, as
        // "extra_product_code".
        assertEquals("DLM0001", started(CourseScanResultActivity.class).getStringExtra("extra_product_code"));
        scan(fragment, "https://www.videoshare.example/videoshare_offline/videoshare.html?vid=4");
        // The "vid" query value of this share URL becomes the video id.
        assertEquals(4, started(VideoPlayActivity.class).getLongExtra(VideoPlayActivity.EXTRA_VIDEO_ID, 0));
        scan(fragment, "http://shop.example/mall/goodsdetail.html?id=5");
        // The goods detail URL's "id" value becomes "goods_id", kept as a string.
        assertEquals("5", started(Ipd_happytimeDetailActivity.class).getStringExtra("goods_id"));
        scan(fragment, null);
        // A cancelled scan starts nothing, and the queue is empty.
        assertEquals(null, shadowOf(AppRun.app()).getNextStartedActivity());
        scan(fragment, "WIFI:S:home;; see " + SITE);
        CustomScanactActiivity text = AppRun.open(CustomScanactActiivity.class, started(CustomScanactActiivity.class));
        // Text matching no route is shown whole on the text screen, even when it contains a web
        // address.
        assertEquals("WIFI:S:home;; see " + SITE, ((TextView) text.findViewById(R.id.scan_result)).getText().toString());
    }
}
