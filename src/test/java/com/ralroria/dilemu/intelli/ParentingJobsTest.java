package com.ralroria.dilemu.intelli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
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
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    /** Lays the list out and clicks its row at the adapter position. */
    private static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        holder.itemView.performClick();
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
}
