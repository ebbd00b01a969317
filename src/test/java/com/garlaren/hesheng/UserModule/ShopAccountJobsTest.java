package com.garlaren.hesheng.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.home.HomeTabFragment;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop's account jobs (issue 17, S10-S17) from the start, for a logged-in user, against the
 * stand-in server: sign-in, group buys, flash-sale reminders, coupons, footprints, messages, the
 * personal centre and its points.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountJobsTest {

    private Store store;
    private MainActivity main;

    @Before
    public void setUp() {
        store = StubServer.startForTests().store();
        main = AppRun.startLoggedIn("13800000001", "mama1234");
    }

    /** Clicks a button of the home feed's button row (its second item). */
    private void clickHomeButton(int id) {
        HomeTabFragment home = (HomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeTabFragment).findFirst().get();
        RecyclerView feed = ((PullRecycler) home.getView().findViewById(com.ralroria.dilemu.R.id.pr_home_list))
                .getRecyclerView();
        AppRun.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        RecyclerView.ViewHolder row = feed.getAdapter().createViewHolder(feed, feed.getAdapter().getItemViewType(1));
        feed.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(id).performClick();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private QiandaoAtivity openSignIn() {
        clickHomeButton(com.ralroria.dilemu.R.id.tv_home_sign);
        QiandaoAtivity screen = AppRun.next(QiandaoAtivity.class);
        AppRun.await(() -> screen.findViewById(R.id.ll_qiandao).getVisibility() == View.VISIBLE);
        return screen;
    }

    private JsonObject account(long userId) {
        return store.first("shopAccounts", "userId", userId);
    }

    @Test
    public void signInFromTheHomeFeedAddsTheDaysPointsOnce() {
        QiandaoAtivity first = openSignIn();
        QiandaoAtivity second = openSignIn();
        assertEquals("120积分", text(first, R.id.jifeng_tv));
        assertEquals("签到", text(first, R.id.tv_qiaodan));

        first.findViewById(R.id.ll_qiandao).performClick();
        awaitToast("签到成功，获得5积分");
        AppRun.await(() -> text(first, R.id.jifeng_tv).equals("125积分"));
        assertEquals("125积分", text(first, R.id.jifeng_tv));
        assertEquals("已签到", text(first, R.id.tv_qiaodan));
        assertFalse(first.findViewById(R.id.ll_qiandao).isEnabled());
        assertEquals(View.VISIBLE, first.findViewById(R.id.Im_gou).getVisibility());

        // the screen opened before the sign-in still offers it: the server refuses the second
        second.findViewById(R.id.ll_qiandao).performClick();
        awaitToast("今天已经签到过了");
        // opened again, the screen shows the day signed
        QiandaoAtivity third = openSignIn();
        assertEquals("已签到", text(third, R.id.tv_qiaodan));
        assertFalse(third.findViewById(R.id.ll_qiandao).isEnabled());
        assertEquals(125, Store.integer(account(1), "integral"));
        assertEquals(3, store.where("signs", "userId", 1).size());
    }
}
