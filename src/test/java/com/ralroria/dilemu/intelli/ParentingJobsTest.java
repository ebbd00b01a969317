/*
 * Drives the app's parenting screens under Robolectric against a StubServer, clicking real views
 * and then checking both what the screens show and what the server's store recorded. Each test
 * starts the app through AppRun, either logged out or logged in with a seed phone and password,
 * moves from a tab or a directly opened activity to the next screen with AppRun.next, and waits on
 * asynchronous loads with AppRun.await before asserting. Private helpers find fragments, lay out
 * RecyclerView rows so their view holders exist, press the title menu, feed activity results back
 * to callers and count store rows. The server field is created per test instance, and the @After
 * idle lets queued main-looper work finish between tests.
 */
package com.ralroria.dilemu.intelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.comment.CYCommentListActivity;
import com.ralroria.dilemu.comment.CYCommentPostActivity;
import com.ralroria.dilemu.home.HomeTabFragment;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.parenting.ParentingTabFragment;
import com.ralroria.dilemu.question.QADetailActivity;
import com.ralroria.dilemu.question.QuestionAddActivity;
import com.ralroria.dilemu.question.QuestionListActivity;
import com.ralroria.dilemu.question.VideoQuestionAddActivity;
import com.ralroria.dilemu.spirit.BehaviorHomeFragment;
import com.ralroria.dilemu.spirit.BehaviorListActivity;
import com.ralroria.dilemu.spirit.BehaviorWebActivity;
import com.ralroria.dilemu.spirit.SpiritChildFragment;
import com.ralroria.dilemu.spirit.SpiritDetailActivity;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The parenting jobs from the start against the stand-in server: articles, video series,
 * watching a video, the eight intelligences, expert questions and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentingJobsTest {

    /** The stand-in server; AppRun's start puts it back to its seed. */
    private final StubServer server = StubServer.startForTests();

    /** Lets ButterKnife's click guard (shared by all screens) re-arm after a test's last click. */
    @After
    public void idle() {
        AppRun.idle();
    }

    /** The parenting tab of MainActivity, shown by its bottom tab. */
    private static ParentingTabFragment parentingTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_nav_bar)).getChildAt(1).performClick();
        // The tab click commits its fragment change through the main looper, so the looper is
        // idled before the fragment list is read.
        AppRun.idle();
        // Only the activity's top-level fragments are scanned, and the first ParentingTabFragment
        // found is returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParentingTabFragment) {
                return (ParentingTabFragment) f;
            }
        }
        // Throwing here makes a missing tab fail at this point instead of as a later
        // NullPointerException in the caller.
        throw new AssertionError("no parenting tab");
    }

    /**
     * Returns the first fragment of the given type held by the parent's child FragmentManager,
     * which is where nested pages such as BehaviorHomeFragment live.
     */
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Screens wrap their lists in PullRecycler; the inner RecyclerView is the one that holds the
     * adapter and the row views.
     */
    private static RecyclerView list(View root, int pullRecyclerId) {
        return ((PullRecycler) root.findViewById(pullRecyclerId)).getRecyclerView();
    }

    /** Lays the list out around the adapter position and returns that row. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates and binds view holders only while laying out, so the list is
        // scrolled to the position and then measured and laid out at a fixed 1080 by 5000 pixel
        // size before the holder is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the position was not bound, for example because it lies beyond the
        // adapter's item count.
        assertNotNull("row " + position, holder);
        return holder;
    }

    /**
     * Idling after the click lets the started activity or request be queued before the caller
     * looks for it.
     */
    private static void clickRow(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        AppRun.idle();
    }

    /** Picks a platform on the share board that is showing (0: WeChat, installed here). */
    private static void shareOn(int platform) {
        // The package is registered with Robolectric's shadow package manager before the board
        // item is clicked, so the platform at index 0 counts as installed when it is picked.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(AppRun.app().getPackageManager()).installPackage(weixin);
        // The latest dialog must be the share board, so this is called right after the share
        // button was clicked.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(board).clickOnItem(platform);
        AppRun.idle();
    }

    /**
     * Counts the store's behaviorReads rows for one behaviour; the first test expects exactly one
     * after a single open of the article.
     */
    private int reads(long behaviorId) {
        return server.store().where("behaviorReads", "behaviorId", behaviorId).size();
    }

    @Test
    public void articlesFromTheParentingTab_readCountGrows() {
        // Logs in as seed user 1; the store's per-user queries in later tests use userId 1 for
        // this phone.
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        BehaviorHomeFragment home = child(parentingTab(main), BehaviorHomeFragment.class);
        RecyclerView types = list(home.getView(), R.id.pullRecycler);
        // The list is filled only after the server answers, so the test polls until at least three
        // types are there and then asserts the same condition explicitly.
        AppRun.await(() -> types.getAdapter().getItemCount() >= 3);
        assertTrue(types.getAdapter().getItemCount() >= 3);
        // the loaded types are shown, with no loading view left over them
        ViewGroup status = (ViewGroup) home.getView().findViewById(R.id.multistatusview);
        // Every child of the multi-status view has to be GONE; a visible loading, empty or error
        // child would cover the list.
        for (int i = 0; i < status.getChildCount(); i++) {
            assertEquals(View.GONE, status.getChildAt(i).getVisibility());
        }

        // Walks the first two types; type 0 leads to behaviour 3 titled "输不起", type 1 to behaviour
        // 6 titled "不愿刷牙".
        for (int type = 0; type < 2; type++) {
            clickRow(types, type);
            BehaviorListActivity behaviors = AppRun.next(BehaviorListActivity.class);
            RecyclerView rows = list(behaviors.getWindow().getDecorView(), R.id.rl_behavior_list);
            AppRun.await(() -> rows.getAdapter().getItemCount() > 1);
            // row 0 is the type's header image; the newest behaviour of the type comes first
            clickRow(rows, 1);
            BehaviorWebActivity web = AppRun.next(BehaviorWebActivity.class);
            // The opened article sends its read record to the server, so the test waits for a
            // behaviorReads row of that id, e.g. id 3 for type 0, and expects exactly one.
            long id = type == 0 ? 3 : 6;
            AppRun.await(() -> reads(id) > 0);
            assertEquals(1, reads(id));
            String title = type == 0 ? "输不起" : "不愿刷牙";
            assertEquals(title, web.getIntent().getStringExtra("extra_title"));
            // share: the title bar's share button, then a platform of the share board
            web.findViewById(R.id.fl_title_menu_1).performClick();
            shareOn(0);
            assertEquals(title, ShareAction.getLastShare().title);
            // The shared link ends with the behaviour id followed by ".html?share=1", e.g. id 6
            // for the second type.
            assertEquals("https://www.service.example/behavior/" + id + ".html?share=1", ShareAction.getLastShare().url);
        }
    }

    @Test
    public void spiritScreen_commentsAddedListedDeleted_emptyRefused() {
        AppRun.startLoggedIn("13800000001", "mama1234");
        // Opened straight from an intent with no extras rather than from a list.
        SpiritDetailActivity spirit = AppRun.open(SpiritDetailActivity.class,
                new Intent(AppRun.app(), SpiritDetailActivity.class));
        ViewPager pager = (ViewPager) spirit.findViewById(R.id.viewpager);
        // The pager's adapter is set only after the types load, so the wait covers both a null
        // adapter and a partly filled one; three pages are expected.
        AppRun.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // The first fragment in the activity's manager is taken as the page of type 1; the store
        // queries on behaviorTypeId 1 below check the comments against that type.
        SpiritChildFragment type1 = (SpiritChildFragment) spirit.getSupportFragmentManager().getFragments().get(0);
        View page = type1.getView();
        RecyclerView behaviors = (RecyclerView) page.findViewById(R.id.spirit_recycler);
        RecyclerView comments = (RecyclerView) page.findViewById(R.id.spirit_comment_recycler);
        // the header, then the type's three behaviours; the user's one comment on the type
        AppRun.await(() -> comments.getAdapter().getItemCount() > 1);
        // Four items: the header row and the type's three behaviours.
        assertEquals(4, behaviors.getAdapter().getItemCount());
        assertEquals("很有用，试了一下果然好多了", commentText(comments, 0));

        // Tapping the input opens the comment box; sending it while empty only shows the toast and
        // stores nothing.
        page.findViewById(R.id.tv_comment_input).performClick();
        AppRun.idle();
        page.findViewById(R.id.iv_sprite_send_comment).performClick();
        AppRun.idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Each sent comment shows at position 0, newest first; after both sends type 1 has three
        // stored comments, the seed one plus the two new ones.
        for (String text : new String[]{"先抱抱再说", "睡前讲故事"}) {
            ((EditText) page.findViewById(R.id.et_sprite_comment)).setText(text);
            page.findViewById(R.id.iv_sprite_send_comment).performClick();
            AppRun.idle();
            AppRun.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toast makes the next round's await wait for its own success toast
            // rather than the previous one.
            ShadowToast.reset();
            assertEquals(text, commentText(comments, 0));
        }
        assertEquals(3, server.store().where("behaviorComments", "behaviorTypeId", 1).size());

        // delete the newest: its row's delete button, then OK
        row(comments, 0).itemView.findViewById(R.id.tv_comment_delete).performClick();
        AppRun.idle();
        // btn_right is the confirming button of the app's dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("先抱抱再说", commentText(comments, 0));
        assertEquals(2, server.store().where("behaviorComments", "behaviorTypeId", 1).size());
        assertEquals(0, server.store().where("behaviorComments", "comment", "睡前讲故事").size());

        // asking an expert from the type's page files the question under the type
        page.findViewById(R.id.tv_qua_answer).performClick();
        QuestionAddActivity ask = AppRun.next(QuestionAddActivity.class);
        ((EditText) ask.findViewById(R.id.et_expert_question)).setText("怎么让孩子不乱发脾气？");
        clickMenu(ask);
        AppRun.await(() -> server.store().first("qas", "question", "怎么让孩子不乱发脾气？") != null);
        // The stored question row carries behaviorTypeId 1, taken from the page it was asked on.
        assertEquals(1, server.store().first("qas", "question", "怎么让孩子不乱发脾气？").get("behaviorTypeId").getAsInt());
    }

    /**
     * Reads the comment text of a laid-out row of the comments list.
     */
    private static String commentText(RecyclerView comments, int position) {
        return ((TextView) row(comments, position).itemView.findViewById(R.id.tv_comment)).getText().toString();
    }

    /** The video tab of the parenting tab with its series list loaded. */
    private static RecyclerView seriesList(MainActivity main) {
        // Opens the parenting tab, switches it to its video tab and waits until at least three
        // series are listed.
        ParentingTabFragment parenting = parentingTab(main);
        parenting.getView().findViewById(R.id.rb_video_tab).performClick();
        AppRun.idle();
        // The video tab's child fragment holds the series list in its pullRecycler.
        RecyclerView series = list(child(parenting, VideoSeriesAdapter.class).getView(), R.id.pullRecycler);
        AppRun.await(() -> series.getAdapter().getItemCount() >= 3);
        return series;
    }

    /** The message of the latest app dialog, "" when none. */
    private static String dialogText() {
        // Returns "" when there is no dialog or it has no message view, so callers can use equals
        // or startsWith inside await without null checks.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_custom_dialog_message);
        return message == null ? "" : message.getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void videoSeriesFromTheParentingTab() {
        // Started logged out: the series and their videos are listed without a login.
        RecyclerView series = seriesList(AppRun.start());
        assertEquals("小小科学家", text(row(series, 0).itemView, R.id.tv_series_item_title));
        // Expected titles per series in list order: series 0 has three videos, series 1 has two.
        String[][] titles = {{"浮起来的鸡蛋", "彩虹牛奶", "会跳舞的盐"}, {"月亮的味道", "小熊不刷牙"}};
        for (int i = 0; i < 2; i++) {
            clickRow(series, i);
            VideoListSeriesActivity videos = AppRun.next(VideoListSeriesActivity.class);
            RecyclerView list = list(videos.getWindow().getDecorView(), R.id.pr_video_series_list);
            AppRun.await(() -> list.getAdapter().getItemCount() > 1);
            for (int v = 0; v < titles[i].length; v++) {
                assertEquals(titles[i][v], text(row(list, v).itemView, R.id.tv_video_title));
            }
        }
    }

    @Test
    public void watchLikeFavouriteShareBuyAndGuess() {
        // Logs in as seed user 2, so likes, favourites and shares below are counted under userId
        // 2.
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        clickRow(seriesList(main), 0);
        VideoListSeriesActivity videos = AppRun.next(VideoListSeriesActivity.class);
        RecyclerView list = list(videos.getWindow().getDecorView(), R.id.pr_video_series_list);
        AppRun.await(() -> list.getAdapter().getItemCount() > 1);

        // 彩虹牛奶 has a video and a riddle: the player's start card, then the game panel
        clickRow(list, 1);
        // Built by hand from the next started intent instead of AppRun.next so the controller is
        // kept for the configuration change further down.
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        VideoPlayActivity play = controller.get();
        // The extra panel is added under the tag "tag_extra" only after the video loads; the idle
        // that follows lets its views bind before they are read.
        AppRun.await(() -> play.getSupportFragmentManager().findFragmentByTag("tag_extra") != null);
        AppRun.idle();
        Fragment extraFragment = play.getSupportFragmentManager().findFragmentByTag("tag_extra");
        // A video with a riddle gets the game panel, VideoGameExtraFragment.
        assertTrue(extraFragment instanceof VideoGameExtraFragment);
        View player = play.getSupportFragmentManager().findFragmentByTag("tag_play").getView();
        View extra = extraFragment.getView();
        assertEquals("彩虹牛奶", text(player, R.id.tv_start_title));
        player.findViewById(R.id.iv_start_play_icon).performClick();
        // Pressing play sends a play to the server; the test waits until video 2's playCount in
        // the store reaches 981.
        AppRun.await(() -> playCount(2) == 981);
        assertEquals(981, playCount(2));

        AppRun.idle();
        // Each click is preceded by an idle so the shared click guard has re-armed; two clicks in
        // a row without it could be swallowed.
        extra.findViewById(R.id.iv_video_text_detail_like).performClick();
        // Waits for any toast, then checks it is the like success and that the like icon is now
        // selected.
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(extra.findViewById(R.id.iv_video_text_detail_like).isSelected());
        AppRun.idle();
        extra.findViewById(R.id.iv_video_text_detail_collect).performClick();
        AppRun.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(extra.findViewById(R.id.iv_video_text_detail_collect).isSelected());
        // One favourite and one like stored for user 2, each from a single click.
        assertEquals(1, server.store().where("videoFavorites", "userId", 2).size());
        assertEquals(1, server.store().where("videoLikes", "userId", 2).size());

        // the share board, WeChat: the day's share task is done once
        AppRun.idle();
        // One share on the board leaves exactly one videoShares row for user 2.
        extra.findViewById(R.id.iv_video_text_detail_share).performClick();
        shareOn(0);
        assertEquals("彩虹牛奶", ShareAction.getLastShare().title);
        AppRun.await(() -> !server.store().where("videoShares", "userId", 2).isEmpty());
        assertEquals(1, server.store().where("videoShares", "userId", 2).size());

        // the riddle: the left picture is answer 1
        AppRun.idle();
        // The left picture is the right answer, so the result dialog shows the riddle's
        // explanation text; no server wait is needed before reading it.
        extra.findViewById(R.id.iv_video_detail_guess_left).performClick();
        assertEquals("洗洁精让颜色散开", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sm_result_content));

        // buy opens the goods page of the video's product
        AppRun.idle();
        extra.findViewById(R.id.tv_video_buy).performClick();
        // getNextStartedActivity takes the intent the buy button started; the goods page gets
        // goods_id "1" as a string extra.
        Intent goods = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Ipd_happytimeDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getExtras().getString("goods_id"));

        // turned to landscape the screen stays (it handles the change itself); back turns it upright
        Configuration land = new Configuration(play.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Makes resources resolve their landscape variants, matching the configuration handed to
        // the controller.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        // The same instance means the activity was not recreated by the change.
        assertTrue(controller.get() == play);
        // playing, the player fills the landscape screen's height
        assertEquals((int) DensityUtils.getScreenHeight(play),
                player.findViewById(R.id.layout_video_play).getLayoutParams().height);
        // Back while in landscape asks for portrait orientation instead of leaving the screen.
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());

        // a second start of the screen reads the new state
        VideoPlayActivity.start(videos, 2, "彩虹牛奶");
        VideoPlayActivity again = AppRun.next(VideoPlayActivity.class);
        AppRun.await(() -> again.getSupportFragmentManager().findFragmentByTag("tag_extra") != null);
        AppRun.idle();
        View extra2 = again.getSupportFragmentManager().findFragmentByTag("tag_extra").getView();
        assertTrue(extra2.findViewById(R.id.iv_video_text_detail_like).isSelected());
        assertTrue(extra2.findViewById(R.id.iv_video_text_detail_collect).isSelected());

        // 会跳舞的盐 has no video: its cover, counted as played when shown
        clickRow(list, 2);
        VideoPlayActivity cover = AppRun.next(VideoPlayActivity.class);
        // Showing the cover counts a play for video 1, so the wait ends when its playCount reaches
        // 1521.
        AppRun.await(() -> playCount(1) == 1521);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.rl_no_video_head).getVisibility());
    }

    /**
     * Reads the playCount field of the videos row with that id from the server's store.
     */
    private int playCount(long videoId) {
        return server.store().row("videos", videoId).get("playCount").getAsInt();
    }

    @Test
    public void eightIntelligences_fromTheUnusedTabToATopicList() {
        // Started logged out.
        MainActivity main = AppRun.start();
        // nothing creates the tab: attached here, it loads the daily videos and its head picture
        IntelliTabFragment tab = new IntelliTabFragment();
        // commitNow adds the fragment synchronously so its view exists right away; the visible
        // hint then starts its load, which the wait below observes.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        RecyclerView daily = (RecyclerView) tab.getView().findViewById(R.id.rl_intelli);
        AppRun.await(() -> daily.getAdapter().getItemCount() > 2);
        // header, the days' videos (latest day first), search
        assertEquals(5, daily.getAdapter().getItemCount());
        assertEquals("浮起来的鸡蛋", text(row(daily, 1).itemView, R.id.tv_name));

        // The header row opens EightIntelligentActivity.
        clickRow(daily, 0);
        EightIntelligentActivity eight = AppRun.next(EightIntelligentActivity.class);
        RecyclerView videos = (RecyclerView) eight.findViewById(R.id.rl_eight_intelli);
        RecyclerView books = (RecyclerView) eight.findViewById(R.id.rl_books);
        // The wait ends only when both lists are filled: eight videos and three books.
        AppRun.await(() -> videos.getAdapter().getItemCount() == 8 && books.getAdapter().getItemCount() == 3);
        assertEquals(3, books.getAdapter().getItemCount());
        assertEquals("认识四季", text(row(videos, 0).itemView, R.id.tv_name));

        // 认识四季 has a text panel and, below it, the videos of its minor intelligence (language)
        clickRow(videos, 0);
        VideoPlayActivity play = AppRun.next(VideoPlayActivity.class);
        AppRun.await(() -> play.getSupportFragmentManager().findFragmentByTag("tag_extra") != null);
        AppRun.idle();
        Fragment extra = play.getSupportFragmentManager().findFragmentByTag("tag_extra");
        // A video with a text panel gets VideoRenWenExtraFragment instead of the game panel.
        assertTrue(extra instanceof VideoRenWenExtraFragment);
        assertEquals("春天开花，秋天落叶。", text(extra.getView(), R.id.tv_video_detail_text));
        // The first child of outer_link_line is the list of the minor intelligence's videos; its
        // item at position 2 is "more".
        ViewGroup outer = (ViewGroup) extra.getView().findViewById(R.id.outer_link_line);
        RecyclerView language = (RecyclerView) outer.getChildAt(0);
        // two videos and "more"
        assertEquals(3, language.getAdapter().getItemCount());
        clickRow(language, 2);
        EightIntelliListActivity topic = AppRun.next(EightIntelliListActivity.class);
        // The topic list is titled with the intelligence it lists.
        assertEquals("语言智能", topic.getIntent().getStringExtra("title"));
        RecyclerView list = list(topic.getWindow().getDecorView(), R.id.pull_eight_intelli);
        AppRun.await(() -> list.getAdapter().getItemCount() >= 3);
        // major language: 月亮的味道, 小熊不刷牙; minor language: 认识四季
        assertEquals("认识四季", text(row(list, 0).itemView, R.id.tv_video_title));
        // Three videos: the minor one, 认识四季, first, then the two major ones.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** Hands what the finished screen set as its result back to the screen that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    /**
     * Presses the title bar's first menu button, idling before so the click guard has re-armed and
     * after so the click's work runs.
     */
    private static void clickMenu(Activity screen) {
        AppRun.idle();
        screen.findViewById(R.id.fl_title_menu_1).performClick();
        AppRun.idle();
    }

    /**
     * All of one user's rows in the store's qas table.
     */
    private List<JsonObject> questions(long userId) {
        return server.store().where("qas", "userId", userId);
    }

    @Test
    public void expertQuestions_askFollowUpAndReadTheAnswer() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        // The home tab is found by scanning the activity's fragments; the last match is kept.
        HomeTabFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment) {
                home = (HomeTabFragment) f;
            }
        }
        RecyclerView feed = list(home.getView(), R.id.pr_home_list);
        AppRun.await(() -> feed.getAdapter().getItemCount() > 1);
        // Row 1 of the home feed holds the expert entry.
        row(feed, 1).itemView.findViewById(R.id.tv_home_expert).performClick();
        QuestionListActivity experts = AppRun.next(QuestionListActivity.class);
        RecyclerView list = list(experts.getWindow().getDecorView(), R.id.pr_question_list);
        AppRun.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("孩子一哭就停不下来怎么办？", text(row(list, 0).itemView, R.id.content_tv));
        // The red dot shows that the seed question has an answer the user has not read.
        assertEquals(View.VISIBLE, row(list, 0).itemView.findViewById(R.id.iv_red).getVisibility());

        // ask: blank is refused with the screen's message, a question is sent and listed first
        clickMenu(experts);
        QuestionAddActivity ask = AppRun.next(QuestionAddActivity.class);
        ((EditText) ask.findViewById(R.id.et_expert_question)).setText("  ");
        clickMenu(ask);
        assertEquals("请输入您的问题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_expert_question)).setText("孩子不肯午睡怎么办？");
        clickMenu(ask);
        // The success dialog's message starts with "尊敬的"; its right button closes it and the add
        // screen finishes with its result.
        AppRun.await(() -> dialogText().startsWith("尊敬的"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        returnResult(experts, ask);
        // Handing that result back reloads the list, which then holds two questions with the new
        // one first.
        AppRun.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("孩子不肯午睡怎么办？", text(row(list, 0).itemView, R.id.content_tv));
        // Three rows for user 1 are stored while the list shows two.
        assertEquals(2, questions(1).size() - 1);

        // the answered question: reading it marks the answer read, a follow-up joins its sessions
        clickRow(list, 1);
        QADetailActivity detail = AppRun.next(QADetailActivity.class);
        RecyclerView sessions = (RecyclerView) detail.findViewById(R.id.qua_recyclerview);
        // Waits for both sessions and for the detail screen to set RESULT_OK; after that no answer
        // of user 1 is unread.
        AppRun.await(() -> sessions.getAdapter().getItemCount() == 2 && shadowOf(detail).getResultCode() == Activity.RESULT_OK);
        assertEquals(0, questionsWithUnreadAnswers(1));
        AppRun.idle();
        // An empty follow-up is refused with its own toast.
        detail.findViewById(R.id.send_question_tv).performClick();
        assertEquals("请输入提问内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_question_input)).setText("抱了也不停呢？");
        AppRun.idle();
        detail.findViewById(R.id.send_question_tv).performClick();
        AppRun.await(() -> sessions.getAdapter().getItemCount() == 3);
        assertEquals(3, sessions.getAdapter().getItemCount());
        // Finishing and returning the result reloads the list, where the read question's red dot
        // is now INVISIBLE.
        detail.finish();
        returnResult(experts, detail);
        assertEquals(View.INVISIBLE, row(list, 1).itemView.findViewById(R.id.iv_red).getVisibility());

        // the expert answers the new question: unread until the user opens it
        JsonObject asked = server.store().first("qas", "question", "孩子不肯午睡怎么办？");
        // A session of type 1 with read 0 is what questionsWithUnreadAnswers counts as an unread
        // expert answer.
        JsonObject answer = new JsonObject();
        answer.addProperty("id", 100);
        answer.addProperty("type", 1);
        answer.addProperty("text", "午睡前安静游戏。");
        answer.addProperty("time", "2026-01-01 10:00:00");
        answer.addProperty("read", 0);
        // The answer is appended to the stored question's sessions and the list is reloaded from
        // page 1, after which its red dot shows.
        asked.getAsJsonArray("sessions").add(answer);
        experts.onLoad(1);
        AppRun.await(() -> row(list, 0).itemView.findViewById(R.id.iv_red).getVisibility() == View.VISIBLE);
        assertEquals(1, questionsWithUnreadAnswers(1));
        clickRow(list, 0);
        AppRun.next(QADetailActivity.class);
        // Opening the answered question marks the answer read on the server, so the count drops
        // back to 0.
        AppRun.await(() -> questionsWithUnreadAnswers(1) == 0);
        assertEquals(0, questionsWithUnreadAnswers(1));
    }

    /**
     * Counts sessions, not questions: every session of type 1 with read 0 across the user's
     * questions adds one, e.g. a single new unread answer gives 1.
     */
    private int questionsWithUnreadAnswers(long userId) {
        int unread = 0;
        for (JsonObject q : questions(userId)) {
            for (com.google.gson.JsonElement session : q.getAsJsonArray("sessions")) {
                JsonObject s = session.getAsJsonObject();
                if (s.get("type").getAsInt() == 1 && s.get("read").getAsInt() == 0) {
                    unread++;
                }
            }
        }
        return unread;
    }

    @Test
    public void videoReflections_addedFromTheirScreenShowInTheList() {
        AppRun.startLoggedIn("13800000001", "mama1234");
        // Opened directly for video 5; the reflection screen sends the video id with the text.
        Intent reflect = new Intent(AppRun.app(), VideoQuestionAddActivity.class)
                .putExtra(VideoQuestionAddActivity.EXTRA_VIDEO_ID, 5L);
        VideoQuestionAddActivity add = AppRun.open(VideoQuestionAddActivity.class, reflect);
        ((EditText) add.findViewById(R.id.et_expert_question)).setText("月亮的味道孩子看了三遍");
        clickMenu(add);
        AppRun.await(() -> dialogText().startsWith("尊敬的"));
        // The stored question row keeps videoId 5.
        assertEquals(5, server.store().first("qas", "question", "月亮的味道孩子看了三遍").get("videoId").getAsInt());

        // With EXTRA_IS_VIDEO set the list shows the user's video reflections: the new one first,
        // then the seed one.
        QuestionListActivity mine = AppRun.open(QuestionListActivity.class,
                new Intent(AppRun.app(), QuestionListActivity.class).putExtra(QuestionListActivity.EXTRA_IS_VIDEO, true));
        RecyclerView list = list(mine.getWindow().getDecorView(), R.id.pr_question_list);
        AppRun.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("月亮的味道孩子看了三遍", text(row(list, 0).itemView, R.id.content_tv));
        assertEquals("彩虹牛奶可以用全脂牛奶吗？", text(row(list, 1).itemView, R.id.content_tv));
        clickRow(list, 1);
        QADetailActivity detail = AppRun.next(QADetailActivity.class);
        // Opening the seed reflection passes its video id, 2, to the detail screen.
        assertEquals(2L, detail.getIntent().getLongExtra(QADetailActivity.EXTRA_VIDEO_ID, -1));
        RecyclerView sessions = (RecyclerView) detail.findViewById(R.id.qua_recyclerview);
        AppRun.await(() -> sessions.getAdapter().getItemCount() == 1);
        assertEquals(1, sessions.getAdapter().getItemCount());
    }

    /** Writes the text on the open post screen and sends it; the screen closes on success. */
    private static void post(CYCommentPostActivity post, String text) {
        ((EditText) post.findViewById(R.id.et_dialog_comment_edit)).setText(text);
        // The post screen finishes after a successful send, so the wait ends once it is finishing.
        clickMenu(post);
        AppRun.await(post::isFinishing);
    }

    @Test
    public void commentsOnAnArticle_postWithAPicture_listLikeAndReply() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        RecyclerView types = list(child(parentingTab(main), BehaviorHomeFragment.class).getView(), R.id.pullRecycler);
        AppRun.await(() -> types.getAdapter().getItemCount() >= 3);
        clickRow(types, 0);
        RecyclerView rows = list(AppRun.next(BehaviorListActivity.class).getWindow().getDecorView(), R.id.rl_behavior_list);
        AppRun.await(() -> rows.getAdapter().getItemCount() > 1);
        clickRow(rows, 1);
        BehaviorWebActivity web = AppRun.next(BehaviorWebActivity.class);
        TextView count = (TextView) web.findViewById(R.id.tv_video_comment_count);
        // The comment count starts at "0" for this article.
        AppRun.await(() -> "0".equals(count.getText().toString()));
        assertEquals("0", count.getText().toString());

        web.findViewById(R.id.tv_comment_input).performClick();
        CYCommentPostActivity post = AppRun.next(CYCommentPostActivity.class);
        // Sending with no text is refused with the toast.
        clickMenu(post);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // a picture from the gallery goes with the comment
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.jpg");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = post.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        Cursor gallery = post.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(gallery.moveToFirst());
        String picture = gallery.getString(0);
        gallery.close();
        post.findViewById(R.id.iv_dialog_comment_image).performClick();
        // The picture button starts an ACTION_PICK for a result; the picked uri is handed back and
        // the button is then hidden.
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.GONE, post.findViewById(R.id.iv_dialog_comment_image).getVisibility());
        post(post, "写得真好");
        AppRun.await(() -> "1".equals(count.getText().toString()));
        assertEquals("1", count.getText().toString());

        // the list: the comment with its picture, a like, then a reply through the comment's menu
        AppRun.idle();
        // The count view opens the comment list screen.
        count.performClick();
        CYCommentListActivity comments = AppRun.next(CYCommentListActivity.class);
        RecyclerView list = list(comments.getWindow().getDecorView(), R.id.pr_cy_comment_list);
        AppRun.await(() -> list.getAdapter().getItemCount() > 1);
        // The first comment is at position 1.
        View first = row(list, 1).itemView;
        assertEquals("写得真好", text(first, R.id.tv_cy_content));
        first.findViewById(R.id.iv_cy_like).performClick();
        AppRun.idle();
        // The row is fetched again after the like so the updated count is read, "1" after one
        // like.
        assertEquals("1", text(row(list, 1).itemView, R.id.tv_cy_like_count));
        clickRow(list, 1);
        // Clicking the row shows a menu dialog; clicking its panel opens the reply screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.parentPanel).performClick();
        CYCommentPostActivity reply = AppRun.next(CYCommentPostActivity.class);
        post(reply, "谢谢支持");
        returnResult(comments, reply);
        // the liked comment heads the hot ones; the latest: the reply (answering it), then it
        AppRun.await(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("写得真好", text(row(list, 1).itemView, R.id.tv_cy_content));
        assertEquals("谢谢支持", text(row(list, 3).itemView, R.id.tv_cy_content));
        assertEquals(View.VISIBLE, row(list, 3).itemView.findViewById(R.id.fl_cy_sub_comment).getVisibility());
        assertEquals("写得真好", text(row(list, 4).itemView, R.id.tv_cy_content));
        assertEquals("2", count.getText().toString());

        // what the stand-in keeps: the picture with the first comment, the like
        SQLiteDatabase cyan = SQLiteDatabase.openDatabase(AppRun.app().getDatabasePath("cyan_sdk.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        // Looks the comment up by its text: its attachment must be the picked picture's path and
        // its support_count 1 from the one like.
        Cursor stored = cyan.rawQuery("SELECT attachment, support_count FROM comment WHERE content = ?", new String[]{"写得真好"});
        assertTrue(stored.moveToFirst());
        assertEquals(picture, stored.getString(0));
        assertEquals(1, stored.getInt(1));
        stored.close();
    }

    @Test
    public void videoScreen_unknownVideoAndLoggedOutActionsAreRefusedWithTheirMessages() {
        // Started logged out.
        MainActivity main = AppRun.start();
        // Video id 99 has no row, so the screen shows the "视频不存在" message in its dialog.
        VideoPlayActivity.start(main, 99, "");
        AppRun.next(VideoPlayActivity.class);
        AppRun.await(() -> dialogText().equals("视频不存在"));
        assertEquals("视频不存在", dialogText());

        VideoPlayActivity.start(main, 2, "彩虹牛奶");
        VideoPlayActivity play = AppRun.next(VideoPlayActivity.class);
        AppRun.await(() -> play.getSupportFragmentManager().findFragmentByTag("tag_extra") != null);
        AppRun.idle();
        View extra = play.getSupportFragmentManager().findFragmentByTag("tag_extra").getView();
        extra.findViewById(R.id.iv_video_text_detail_like).performClick();
        // The toast is reset so the next check cannot pass on this one's text.
        assertEquals("亲！请先登录", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        AppRun.idle();
        extra.findViewById(R.id.iv_video_text_detail_collect).performClick();
        assertEquals("亲！请先登录", ShadowToast.getTextOfLatestToast());
        AppRun.idle();
        // The comment input refuses with a different message from the like and favourite buttons.
        extra.findViewById(R.id.tv_comment_input).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No like was stored for video 2, and its favourites stay at the single one already in the
        // seed.
        assertTrue(server.store().where("videoLikes", "videoId", 2).isEmpty());
        assertEquals(1, server.store().where("videoFavorites", "videoId", 2).size());
    }
}
