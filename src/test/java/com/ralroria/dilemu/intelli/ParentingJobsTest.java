package com.ralroria.dilemu.intelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.umeng.socialize.ShareAction;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.parenting.ParentingTabFragment;
import com.ralroria.dilemu.spirit.BehaviorHomeFragment;
import com.ralroria.dilemu.spirit.BehaviorListActivity;
import com.ralroria.dilemu.spirit.BehaviorWebActivity;
import com.ralroria.dilemu.spirit.SpiritChildFragment;
import com.ralroria.dilemu.spirit.SpiritDetailActivity;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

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
 * The parenting jobs (issue 12) from the start against the stand-in server: articles, video series,
 * watching a video, the eight intelligences, expert questions and comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentingJobsTest {

    /** The stand-in server; AppRun's start puts it back to its seed. */
    private final StubServer server = StubServer.startForTests();

    /** The parenting tab of MainActivity, shown by its bottom tab. */
    private static ParentingTabFragment parentingTab(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.bottom_nav_bar)).getChildAt(1).performClick();
        AppRun.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParentingTabFragment) {
                return (ParentingTabFragment) f;
            }
        }
        throw new AssertionError("no parenting tab");
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(View root, int pullRecyclerId) {
        return ((PullRecycler) root.findViewById(pullRecyclerId)).getRecyclerView();
    }

    /** Lays the list out around the adapter position and returns that row. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).itemView.performClick();
        AppRun.idle();
    }

    /** Picks a platform on the share board that is showing (0: WeChat, installed here). */
    private static void shareOn(int platform) {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(AppRun.app().getPackageManager()).installPackage(weixin);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(board).clickOnItem(platform);
        AppRun.idle();
    }

    private int reads(long behaviorId) {
        return server.store().where("behaviorReads", "behaviorId", behaviorId).size();
    }

    @Test
    public void a15_articlesFromTheParentingTab_readCountGrows() {
        MainActivity main = AppRun.startLoggedIn("13800000001", "mama1234");
        BehaviorHomeFragment home = child(parentingTab(main), BehaviorHomeFragment.class);
        RecyclerView types = list(home.getView(), R.id.pullRecycler);
        AppRun.await(() -> types.getAdapter().getItemCount() >= 3);
        assertTrue(types.getAdapter().getItemCount() >= 3);

        for (int type = 0; type < 2; type++) {
            clickRow(types, type);
            BehaviorListActivity behaviors = AppRun.next(BehaviorListActivity.class);
            RecyclerView rows = list(behaviors.getWindow().getDecorView(), R.id.rl_behavior_list);
            AppRun.await(() -> rows.getAdapter().getItemCount() > 1);
            // row 0 is the type's header image; the newest behaviour of the type comes first
            clickRow(rows, 1);
            BehaviorWebActivity web = AppRun.next(BehaviorWebActivity.class);
            long id = type == 0 ? 3 : 6;
            AppRun.await(() -> reads(id) > 0);
            assertEquals(1, reads(id));
            String title = type == 0 ? "输不起" : "不愿刷牙";
            assertEquals(title, web.getIntent().getStringExtra("extra_title"));
            // share: the title bar's share button, then a platform of the share board
            web.findViewById(R.id.fl_title_menu_1).performClick();
            shareOn(0);
            assertEquals(title, ShareAction.getLastShare().title);
            assertEquals("https://www.service.example/behavior/" + id + ".html?share=1", ShareAction.getLastShare().url);
        }
    }

    @Test
    public void a15b_spiritScreen_commentsAddedListedDeleted_emptyRefused() {
        AppRun.startLoggedIn("13800000001", "mama1234");
        SpiritDetailActivity spirit = AppRun.open(SpiritDetailActivity.class,
                new Intent(AppRun.app(), SpiritDetailActivity.class));
        ViewPager pager = (ViewPager) spirit.findViewById(R.id.viewpager);
        AppRun.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        SpiritChildFragment type1 = (SpiritChildFragment) spirit.getSupportFragmentManager().getFragments().get(0);
        View page = type1.getView();
        RecyclerView behaviors = (RecyclerView) page.findViewById(R.id.spirit_recycler);
        RecyclerView comments = (RecyclerView) page.findViewById(R.id.spirit_comment_recycler);
        // the header, then the type's three behaviours; the user's one comment on the type
        AppRun.await(() -> comments.getAdapter().getItemCount() > 1);
        assertEquals(4, behaviors.getAdapter().getItemCount());
        assertEquals("很有用，试了一下果然好多了", commentText(comments, 0));

        page.findViewById(R.id.tv_comment_input).performClick();
        AppRun.idle();
        page.findViewById(R.id.iv_sprite_send_comment).performClick();
        AppRun.idle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        for (String text : new String[]{"先抱抱再说", "睡前讲故事"}) {
            ((EditText) page.findViewById(R.id.et_sprite_comment)).setText(text);
            page.findViewById(R.id.iv_sprite_send_comment).performClick();
            AppRun.idle();
            AppRun.await(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            assertEquals(text, commentText(comments, 0));
        }
        assertEquals(3, server.store().where("behaviorComments", "behaviorTypeId", 1).size());

        // delete the newest: its row's delete button, then OK
        row(comments, 0).itemView.findViewById(R.id.tv_comment_delete).performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("先抱抱再说", commentText(comments, 0));
        assertEquals(2, server.store().where("behaviorComments", "behaviorTypeId", 1).size());
        assertEquals(0, server.store().where("behaviorComments", "comment", "睡前讲故事").size());
    }

    private static String commentText(RecyclerView comments, int position) {
        return ((TextView) row(comments, position).itemView.findViewById(R.id.tv_comment)).getText().toString();
    }

    /** The video tab of the parenting tab with its series list loaded. */
    private static RecyclerView seriesList(MainActivity main) {
        ParentingTabFragment parenting = parentingTab(main);
        parenting.getView().findViewById(R.id.rb_video_tab).performClick();
        AppRun.idle();
        RecyclerView series = list(child(parenting, VideoSeriesAdapter.class).getView(), R.id.pullRecycler);
        AppRun.await(() -> series.getAdapter().getItemCount() >= 3);
        return series;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void a16_videoSeriesFromTheParentingTab() {
        RecyclerView series = seriesList(AppRun.start());
        assertEquals("小小科学家", text(row(series, 0).itemView, R.id.tv_series_item_title));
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
    public void a17_watchLikeFavouriteShareBuyAndGuess() {
        MainActivity main = AppRun.startLoggedIn("13800000002", "baba5678");
        clickRow(seriesList(main), 0);
        VideoListSeriesActivity videos = AppRun.next(VideoListSeriesActivity.class);
        RecyclerView list = list(videos.getWindow().getDecorView(), R.id.pr_video_series_list);
        AppRun.await(() -> list.getAdapter().getItemCount() > 1);

        // 彩虹牛奶 has a video and a riddle: the player's start card, then the game panel
        clickRow(list, 1);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class,
                shadowOf(AppRun.app()).getNextStartedActivity()).setup();
        VideoPlayActivity play = controller.get();
        AppRun.await(() -> play.getSupportFragmentManager().findFragmentByTag("tag_extra") != null);
        AppRun.idle();
        Fragment extraFragment = play.getSupportFragmentManager().findFragmentByTag("tag_extra");
        assertTrue(extraFragment instanceof VideoGameExtraFragment);
        View player = play.getSupportFragmentManager().findFragmentByTag("tag_play").getView();
        View extra = extraFragment.getView();
        assertEquals("彩虹牛奶", text(player, R.id.tv_start_title));
        player.findViewById(R.id.iv_start_play_icon).performClick();
        AppRun.await(() -> playCount(2) == 981);
        assertEquals(981, playCount(2));

        AppRun.idle();
        extra.findViewById(R.id.iv_video_text_detail_like).performClick();
        AppRun.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(extra.findViewById(R.id.iv_video_text_detail_like).isSelected());
        AppRun.idle();
        extra.findViewById(R.id.iv_video_text_detail_collect).performClick();
        AppRun.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(extra.findViewById(R.id.iv_video_text_detail_collect).isSelected());
        assertEquals(1, server.store().where("videoFavorites", "userId", 2).size());
        assertEquals(1, server.store().where("videoLikes", "userId", 2).size());

        // the share board, WeChat: the day's share task is done once
        AppRun.idle();
        extra.findViewById(R.id.iv_video_text_detail_share).performClick();
        shareOn(0);
        assertEquals("彩虹牛奶", ShareAction.getLastShare().title);
        AppRun.await(() -> !server.store().where("videoShares", "userId", 2).isEmpty());
        assertEquals(1, server.store().where("videoShares", "userId", 2).size());

        // the riddle: the left picture is answer 1
        AppRun.idle();
        extra.findViewById(R.id.iv_video_detail_guess_left).performClick();
        assertEquals("洗洁精让颜色散开", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sm_result_content));

        // buy opens the goods page of the video's product
        AppRun.idle();
        extra.findViewById(R.id.tv_video_buy).performClick();
        Intent goods = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Ipd_happytimeDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getExtras().getString("goods_id"));

        // turned to landscape the player keeps its screen and shows the full-screen extras; back turns it upright
        Configuration land = new Configuration(play.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        assertTrue(controller.get() == play);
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
        AppRun.await(() -> playCount(1) == 1521);
        assertEquals(View.VISIBLE, cover.findViewById(R.id.rl_no_video_head).getVisibility());
    }

    private int playCount(long videoId) {
        return server.store().row("videos", videoId).get("playCount").getAsInt();
    }
}
