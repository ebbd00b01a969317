package com.ralroria.dilemu.intelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.RobolectricTestRunner;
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
}
