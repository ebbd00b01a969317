/*
 * Drives the shop's account screens under Robolectric as the signed-in user 1. It checks what the
 * screens show and what the app wrote into the StubServer's Store. Every test starts at the host's
 * MainActivity and reaches the shop through the home feed's button row, so clickHomeButton,
 * openShop and openCentre run in that order. Each of those waits for the server's reply before
 * returning. AppRun.next hands over the activity that the previous click started, and AppRun.await
 * polls until an asynchronous answer has reached the views. joinTeam writes straight into the
 * Store to set up states the UI can't reach in one test, such as a third member joining a group.
 */
package com.garlaren.hesheng.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.Fragment.chatActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_grouppurchaseListActivity;
import com.garlaren.hesheng.HappytimeModule.GroupPurchaseModule.Ipd_mygroupurchaseActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_h5activity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payShoppingcartDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_qgouActivity;
import com.garlaren.hesheng.HappytimeModule.TimelimitFragment;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.SecondModule.ShopFragment;
import com.garlaren.hesheng.ShopManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.home.HomeTabFragment;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.shop.ShopMainActivity;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop's account jobs (S10-S17) from the start, for a logged-in user, against the
 * stand-in server: sign-in, group buys, flash-sale reminders, coupons, footprints, messages, the
 * personal centre and its points.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAccountJobsTest {

    /**
     * Set up anew in each setUp. The message test stops it and starts it again on the same port,
     * so the address the app sends to stays valid.
     */
    private StubServer server;
    /**
     * The Store's rows are JsonObjects that the tests change in place and read back. The Store
     * keeps the inserted object itself, which is why the group-failure test sees the app's delete
     * in its own `team` object.
     */
    private Store store;
    /**
     * The host's main screen after logging in. The assertions on userId 1 show that this login is
     * user 1 in the Store.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = StubServer.startForTests();
        store = server.store();
        main = AppRun.startLoggedIn("13800000001", "mama1234");
    }

    /** Clicks a button of the home feed's button row (its second item). */
    private void clickHomeButton(int id) {
        // The home feed belongs to the HomeTabFragment among main's fragments. findFirst().get()
        // throws NoSuchElementException if that tab isn't attached.
        HomeTabFragment home = (HomeTabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeTabFragment).findFirst().get();
        RecyclerView feed = ((PullRecycler) home.getView().findViewById(com.ralroria.dilemu.R.id.pr_home_list))
                .getRecyclerView();
        // Position 1, the button row, exists only once the adapter has at least two items, so the
        // wait covers the feed's first answer.
        AppRun.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        // Creating and binding a holder for position 1 by hand gives the row's real views and
        // listeners without the RecyclerView having to lay itself out.
        RecyclerView.ViewHolder row = feed.getAdapter().createViewHolder(feed, feed.getAdapter().getItemViewType(1));
        feed.getAdapter().bindViewHolder(row, 1);
        row.itemView.findViewById(id).performClick();
    }

    /** The shop from the home feed's button, then its personal centre. */
    private HyMycenterActivity openCentre() {
        ShopFragment shop = openShop();
        // The shop home's user icon starts the personal centre.
        shop.getView().findViewById(R.id.usercenter).performClick();
        HyMycenterActivity centre = AppRun.next(HyMycenterActivity.class);
        // The shipping badge is filled only after the order counts come back. The centre test
        // reads that badge, so the wait makes the centre usable.
        AppRun.await(() -> text(centre, R.id.tv_order_shipping).length() > 0);
        return centre;
    }

    private ShopFragment openShop() {
        clickHomeButton(com.ralroria.dilemu.R.id.tv_home_shop);
        // The shop button starts ShopMainActivity, which hosts the ShopFragment searched for next.
        ShopMainActivity shopScreen = AppRun.next(ShopMainActivity.class);
        ShopFragment shop = (ShopFragment) shopScreen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShopFragment).findFirst().get();
        // The banner's adapter is set only when the shop home's data has arrived, so after this
        // wait the fragment's views are filled.
        AppRun.await(() -> bannerPages(shop).getAdapter() != null);
        return shop;
    }

    /** The pages of the shop home's banner, there once the home page has answered. */
    private static ViewPager bannerPages(ShopFragment shop) {
        // The first child of convenientBanner is taken as its ViewPager. The casts fail if that
        // layout changes.
        return (ViewPager) ((ViewGroup) shop.getView().findViewById(R.id.convenientBanner)).getChildAt(0);
    }

    /** The row of a list as its adapter shows it, clicked as the list reports a tap. */
    private static View clickRow(AbsListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so the view matches its
        // current data and not a recycled one.
        View row = list.getAdapter().getView(position, null, list);
        // The item id comes from the adapter, as a real tap would report it to the
        // OnItemClickListener.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    private static String rowText(AbsListView list, int position, int id) {
        // A fresh row view on each call, so the text follows the adapter's data at the moment of
        // the call.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has this text. The assert then makes a mismatch fail with
        // both texts shown.
        AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private QiandaoAtivity openSignIn() {
        clickHomeButton(com.ralroria.dilemu.R.id.tv_home_sign);
        QiandaoAtivity screen = AppRun.next(QiandaoAtivity.class);
        // The sign-in button becomes visible once the account's state has come back.
        AppRun.await(() -> screen.findViewById(R.id.ll_qiandao).getVisibility() == View.VISIBLE);
        return screen;
    }

    private JsonObject account(long userId) {
        // The first shopAccounts row for this user, which holds the integral that the points
        // screens show.
        return store.first("shopAccounts", "userId", userId);
    }

    @Test
    public void signInFromTheHomeFeedAddsTheDaysPointsOnce() {
        // Both screens are opened before any sign-in, so the second still offers the button after
        // the first screen has used it.
        QiandaoAtivity first = openSignIn();
        QiandaoAtivity second = openSignIn();
        // 120 points come from the seed before signing in.
        assertEquals("120积分", text(first, R.id.jifeng_tv));
        assertEquals("签到", text(first, R.id.tv_qiaodan));

        first.findViewById(R.id.ll_qiandao).performClick();
        // An accepted sign-in adds the day's 5 points: 120 + 5 = 125, checked next.
        awaitToast("签到成功，获得5积分");
        AppRun.await(() -> text(first, R.id.jifeng_tv).equals("125积分"));
        assertEquals("125积分", text(first, R.id.jifeng_tv));
        assertEquals("已签到", text(first, R.id.tv_qiaodan));
        // After signing, the button is disabled and the tick Im_gou shows.
        assertFalse(first.findViewById(R.id.ll_qiandao).isEnabled());
        assertEquals(View.VISIBLE, first.findViewById(R.id.Im_gou).getVisibility());

        // the screen opened before the sign-in still offers it: the server refuses the second
        second.findViewById(R.id.ll_qiandao).performClick();
        awaitToast("今天已经签到过了");
        // opened again, the screen shows the day signed
        QiandaoAtivity third = openSignIn();
        assertEquals("已签到", text(third, R.id.tv_qiaodan));
        assertFalse(third.findViewById(R.id.ll_qiandao).isEnabled());
        // Still 125, so the refused second click didn't add points.
        assertEquals(125, Store.integer(account(1), "integral"));
        // Three sign rows for user 1 in the end; the refused click must not add one.
        assertEquals(3, store.where("signs", "userId", 1).size());
    }

    @Test
    public void theCentreCountsOrdersByStatus_thePointsScreenShowsThePoints() {
        HyMycenterActivity centre = openCentre();
        // the seed's one order of this user is shipped (30): only the "to receive" badge shows
        assertEquals("1", text(centre, R.id.tv_order_shipping));
        // The other three badges stay hidden because their counts are zero.
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_pay).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_submit).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_order_receive).getVisibility());

        // The points entry opens Ipd_myjifengActivity, which reads the same 120 points from the
        // account.
        centre.findViewById(R.id.tv_myjifen).performClick();
        Ipd_myjifengActivity points = AppRun.next(Ipd_myjifengActivity.class);
        AppRun.await(() -> text(points, R.id.jifeng_tv).equals("120积分"));
        assertEquals("120积分", text(points, R.id.jifeng_tv));
    }

    @Test
    public void theCouponsListShowsTheUsableOnes() {
        HyMycenterActivity centre = openCentre();
        centre.findViewById(R.id.tv_mydaijinq).performClick();
        Ipd_My_discountActivity coupons = AppRun.next(Ipd_My_discountActivity.class);
        // getRefreshableView unwraps the PullToRefreshListView to the ListView whose adapter holds
        // the coupons.
        ListView list = ((PullToRefreshListView) coupons.findViewById(R.id.lv_discount)).getRefreshableView();
        AppRun.await(() -> list.getAdapter() != null);
        // the third coupon of this user ended in 2019
        assertEquals(2, list.getAdapter().getCount());
        // The first coupon shows its face value 10.00, its minimum spend of 50.00 and its validity
        // range.
        assertEquals("10.00", rowText(list, 0, R.id.tv_price));
        assertEquals("满50.00元可用", rowText(list, 0, R.id.tv_cuxiao));
        assertEquals("有效期：2019-01-01至2030-12-31", rowText(list, 0, R.id.time_tv));
    }

    @Test
    public void aMessageReadIsMarkedRead_customerServiceOpensTheChat() throws java.io.IOException {
        HyMycenterActivity centre = openCentre();
        centre.findViewById(R.id.rl_mymess).performClick();
        // The message hub leads to the message list through my_message_rl and, further down, to
        // customer service through my_kefu_rl.
        Ipd_MymessageActivity hub = AppRun.next(Ipd_MymessageActivity.class);
        hub.findViewById(R.id.my_message_rl).performClick();
        Ipd_mymessageListActivity messages = AppRun.next(Ipd_mymessageListActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) messages.findViewById(R.id.message_lv);
        ListView list = pull.getRefreshableView();
        AppRun.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // a pull that fails on the network ends, so the next pull loads the messages again
        int port = server.port();
        server.stop();
        try {
            // A pull with the server down must end in the network-error toast.
            pull.doPullRefreshing();
            awaitToast("网络连接失败，请检查网络");
        } finally {
            // Restarted in finally so the rest of the test has a running server even if the toast
            // wait fails.
            server.start(port);
        }
        // This pull loads only if the failed pull's refreshing state has ended. The count coming
        // back to 2 shows that it did.
        pull.doPullRefreshing();
        AppRun.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("您的订单 201909280001 已由顺丰速运发出。", rowText(list, 1, R.id.mess_context));

        // Opening the second message is what marks it read on the server.
        clickRow(list, 1);
        Ipd_MymessageDetailActivity detail = AppRun.next(Ipd_MymessageDetailActivity.class);
        AppRun.await(() -> text(detail, R.id.mess_context).length() > 0);
        assertEquals("您的订单 201909280001 已由顺丰速运发出。", text(detail, R.id.mess_context));
        // Only the message that was opened changed: messages row 1 is read (1) and row 2 stays
        // unread (0).
        assertEquals(1, Store.integer(store.row("messages", 1), "read"));
        assertEquals(0, Store.integer(store.row("messages", 2), "read"));

        // The hub is still open beneath the other screens. Its customer-service entry starts
        // chatActivity.
        hub.findViewById(R.id.my_kefu_rl).performClick();
        AppRun.next(chatActivity.class);
    }

    @Test
    public void aGoodsPageSeenJoinsTheFootprints_whichClear_aFavouriteIsRemoved() {
        HyMycenterActivity centre = openCentre();
        // Favourites and footprints both open Ipd_My_zujiActivity with the same grid id. The
        // centre entry that was clicked decides which list it loads.
        centre.findViewById(R.id.rl_mycoll).performClick();
        Ipd_My_zujiActivity favourites = AppRun.next(Ipd_My_zujiActivity.class);
        GridView favouriteGrid = ((PullToRefreshGridView) favourites.findViewById(R.id.ipd_zuji)).getRefreshableView();
        AppRun.await(() -> favouriteGrid.getAdapter() != null);
        // One favourite, goods 5. Its name is read from the Store rather than written out.
        assertEquals(1, favouriteGrid.getAdapter().getCount());
        assertEquals(Store.str(store.row("goods", 5), "goods_name"), rowText(favouriteGrid, 0, R.id.search_name));
        // Viewing goods 5 from the favourites records a footprint for it.
        clickRow(favouriteGrid, 0);
        Ipd_happytimeDetailActivity goods = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> text(goods, R.id.detail_name).length() > 0);

        centre.findViewById(R.id.rl_myzuji).performClick();
        Ipd_My_zujiActivity footprints = AppRun.next(Ipd_My_zujiActivity.class);
        GridView grid = ((PullToRefreshGridView) footprints.findViewById(R.id.ipd_zuji)).getRefreshableView();
        AppRun.await(() -> grid.getAdapter() != null);
        // Three footprints: goods 5, just viewed, comes first, ahead of goods 2 and 9.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(Store.str(store.row("goods", 5), "goods_name"), rowText(grid, 0, R.id.search_name));
        assertEquals(Store.str(store.row("goods", 2), "goods_name"), rowText(grid, 1, R.id.search_name));
        assertEquals(Store.str(store.row("goods", 9), "goods_name"), rowText(grid, 2, R.id.search_name));

        // comnt asks to clear all footprints, and the dialog's commit confirms.
        footprints.findViewById(R.id.comnt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        awaitToast("清空足迹记录成功");
        // The grid empties in place, and user 1's footmarks rows are gone from the Store.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(0, store.where("footmarks", "userId", 1).size());

        // colle on the favourite's row asks to remove it. After the confirmation, the wait covers
        // the server's reply before the empty view ll_wu is checked.
        favouriteGrid.getAdapter().getView(0, null, favouriteGrid).findViewById(R.id.colle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        AppRun.await(() -> favouriteGrid.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_wu).getVisibility());
        assertTrue(store.where("goodsFavorites", "userId", 1).isEmpty());
    }

    @Test
    public void aFlashSaleReminderIsSetAndCancelled() {
        ShopFragment shop = openShop();
        // ll_zuxiao opens the flash-sale screen.
        shop.getView().findViewById(R.id.ll_zuxiao).performClick();
        Ipd_qgouActivity sale = AppRun.next(Ipd_qgouActivity.class);
        // the two sessions' pages (Glide keeps a fragment of its own there too)
        AppRun.await(() -> sale.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TimelimitFragment).count() == 2);
        // In the manager's list, index 1 holds the coming session's page and index 0 the current
        // one.
        TimelimitFragment later = (TimelimitFragment) sale.getSupportFragmentManager().getFragments().get(1);
        View alarm = later.getView().findViewById(R.id.naozhong_iv);
        // the session of now has no reminder, the one to come has
        View now = sale.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.GONE, now.findViewById(R.id.naozhong_iv).getVisibility());
        // The current session's first goods shows 18 pieces sold.
        assertEquals("已抢18件", rowText((ListView) now.findViewById(R.id.lv_qgou), 0, R.id.detai_num));
        assertEquals(View.VISIBLE, alarm.getVisibility());

        // The first tap sets the reminder: a specialPushes row for user 1 that names special 2 and
        // its title.
        alarm.performClick();
        awaitToast("提醒成功");
        JsonObject push = store.first("specialPushes", "userId", 1);
        assertEquals(2, Store.integer(push, "specialId"));
        assertEquals("明日预告", Store.str(push, "title"));

        // Tapping the same alarm again cancels the reminder and removes the row.
        alarm.performClick();
        awaitToast("已取消提醒");
        assertTrue(store.rows("specialPushes").isEmpty());
    }

    /** A paid group order of the user in the team, as the checkout leaves it once paid. */
    private String joinTeam(long userId, long teamId) {
        // One line of goods 9 at 119.20, the amount the my-groups row later shows as the total.
        JsonObject item = new JsonObject();
        item.addProperty("goodsId", 9);
        item.addProperty("count", 1);
        item.addProperty("price", "119.20");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        // The order number joins "G", the user id and the team id; for example, user 3 in team 1
        // gives "G31".
        order.addProperty("order_id", "G" + userId + teamId);
        order.addProperty("userId", userId);
        // "20" is the paid status, the one the pay tests see after a successful payment.
        order.addProperty("order_status", "20");
        // The order ships to the user's first address, so that user must have one in the Store.
        order.addProperty("addressId", store.first("addresses", "userId", userId).get("id").getAsLong());
        order.addProperty("ship_price", "0.00");
        order.addProperty("addTime", Store.now());
        order.addProperty("payTime", Store.now());
        order.add("items", items);
        // insert puts the new "id" on this same object, which the next line reads.
        store.insert("orders", order);
        // The team's orderIds decide who is a member: after this call for user 3, the count of
        // members still needed drops from 1 to 0.
        Store.array(store.row("groupTeams", teamId), "orderIds").add(order.get("id").getAsLong());
        return Store.str(order, "order_id");
    }

    @Test
    public void aGroupBuyFillsAsMembersJoin() {
        ShopFragment shop = openShop();
        shop.getView().findViewById(R.id.groupll).performClick();
        Ipd_grouppurchaseListActivity groups = AppRun.next(Ipd_grouppurchaseListActivity.class);
        ListView list = (ListView) groups.findViewById(R.id.ground_lv);
        AppRun.await(() -> list.getAdapter() != null);
        // Two groups: the first has an open team to join, and the second has none yet.
        assertEquals(2, list.getAdapter().getCount());
        // the 3-person group of goods 9 has a team open (user 2's): join it; the other has none
        assertEquals("去参团", rowText(list, 0, R.id.kaituan_tv));
        assertEquals("3人团", rowText(list, 0, R.id.groud_num));
        // The group price is 80% of goods 9's current price, formatted by Store.money.
        assertEquals("¥" + Store.money(Store.money(store.row("goods", 9), "goods_current_price")
                .multiply(new java.math.BigDecimal("0.8"))), rowText(list, 0, R.id.morry_tv));
        assertEquals("去开团", rowText(list, 1, R.id.kaituan_tv));

        // the goods page offers to join; buying opens the checkout with the group's cart row
        clickRow(list, 0);
        Ipd_happytimeDetailActivity goods = AppRun.next(Ipd_happytimeDetailActivity.class);
        // The buy button reads "立即参团" once the page knows there is an open team for the goods.
        AppRun.await(() -> text(goods, R.id.lijigoumai).equals("立即参团"));
        assertEquals("立即参团", text(goods, R.id.lijigoumai));
        goods.findViewById(R.id.jiaru_gouwuche_ll2).performClick();
        // goumai_ll in the buy popup confirms the purchase.
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.goumai_ll).performClick();
        // The checkout starts only after the server has made the cart row, so the test waits for
        // the start before taking it.
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        Ipd_payShoppingcartDetailActivity checkout = AppRun.next(Ipd_payShoppingcartDetailActivity.class);
        // gc_ids carries one cart row id here. That row is marked hsGroup, for goods 9.
        JsonObject cartRow = store.row("carts", Long.parseLong(checkout.getIntent().getStringExtra("gc_ids")));
        assertEquals("hsGroup", Store.str(cartRow, "cart_type"));
        assertEquals(9, Store.integer(cartRow, "goodsId"));

        // paid with Alipay, the order joins the open team and the checkout shows the team waiting
        AppRun.await(() -> text(checkout, R.id.cart_wuliuname_tv).length() > 0);
        checkout.findViewById(R.id.alipay_rl).performClick();
        // Makes Alipay report a paid result. It is reset in finally so later tests get the unpaid
        // result again.
        PayTask.setPaid(true);
        try {
            checkout.findViewById(R.id.buton).performClick();
            AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        } finally {
            PayTask.setPaid(false);
        }
        Ipd_mygroupurchaseActivity waiting = AppRun.next(Ipd_mygroupurchaseActivity.class);
        AppRun.await(() -> text(waiting, R.id.count_tv).length() > 0);
        // The waiting screen receives the order number of the order just paid.
        String orderId = waiting.getIntent().getStringExtra("order_id");
        JsonObject order = store.first("orders", "order_id", orderId);
        assertEquals("20", Store.str(order, "order_status"));
        // The paid order's id is the first entry in team 1's orderIds.
        assertEquals(Store.lng(order, "id"), Store.array(store.row("groupTeams", 1), "orderIds").get(0).getAsLong());
        // two of three: the leader and this user
        assertEquals("1", text(waiting, R.id.count_tv));
        assertEquals("王丽", text(waiting, R.id.nameadd));
        assertEquals("上海市上海市徐汇区漕溪北路1号101室", text(waiting, R.id.name_number));

        HyMycenterActivity centre = openCentre();
        centre.findViewById(R.id.tv_mytuangou).performClick();
        Ipd_MyGroupActivity mine = AppRun.next(Ipd_MyGroupActivity.class);
        ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.my_group_fl)).getRefreshableView();
        AppRun.await(() -> myList.getAdapter() != null);
        assertEquals(1, myList.getAdapter().getCount());
        assertEquals("待成团", rowText(myList, 0, R.id.stuts));
        // One item at 119.20 with 0.00 shipping gives the row's total.
        assertEquals("共1件商品   合计：¥119.20 (含运费¥0.00)", rowText(myList, 0, R.id.tv_detial));

        // User 3 fills team 1. The success tab then lists this order as succeeded, and its detail
        // shows 0 members still needed.
        joinTeam(3, 1);
        mine.findViewById(R.id.my_group_yichentuan).performClick();
        AppRun.await(() -> myList.getAdapter().getCount() == 1 && rowText(myList, 0, R.id.stuts).equals("拼团成功"));
        assertEquals("订单号：" + orderId, rowText(myList, 0, R.id.orderid));
        myList.getAdapter().getView(0, null, myList).findViewById(R.id.red_tv).performClick();
        Ipd_MyyichentuanDetailActivity done = AppRun.next(Ipd_MyyichentuanDetailActivity.class);
        AppRun.await(() -> text(done, R.id.countTv).length() > 0);
        assertEquals("0", text(done, R.id.countTv));
        assertEquals("恭喜您，拼团成功", text(done, R.id.tv_context));
    }

    @Test
    public void aGroupThatEndsShortFails_anditsOrderCanBeDeleted() {
        // A new team led by user 1 that holds only its own order. Group 1's endTime, a day after
        // the team began, makes the team end one member of three short.
        JsonObject team = new JsonObject();
        team.addProperty("groupId", 1);
        team.addProperty("leaderId", 1);
        team.add("orderIds", new JsonArray());
        team.addProperty("beginTime", "2019-10-02 10:00:00");
        store.insert("groupTeams", team);
        // Store.lng(team, "id") reads the id that insert put on the object.
        String orderId = joinTeam(1, Store.lng(team, "id"));
        store.row("hsGroups", 1).addProperty("endTime", "2019-10-03 10:00:00");

        HyMycenterActivity centre = openCentre();
        centre.findViewById(R.id.tv_mytuangou).performClick();
        Ipd_MyGroupActivity mine = AppRun.next(Ipd_MyGroupActivity.class);
        ListView myList = ((PullToRefreshListView) mine.findViewById(R.id.my_group_fl)).getRefreshableView();
        AppRun.await(() -> myList.getAdapter() != null);
        // my_group_shibai is the failed tab.
        mine.findViewById(R.id.my_group_shibai).performClick();
        AppRun.await(() -> myList.getAdapter().getCount() == 1);
        assertEquals("拼团失败", rowText(myList, 0, R.id.stuts));
        // chakan_tv on a failed row deletes the order once the dialog is confirmed.
        myList.getAdapter().getView(0, null, myList).findViewById(R.id.chakan_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        awaitToast("删除成功");
        assertEquals(0, myList.getAdapter().getCount());
        assertTrue(store.where("orders", "order_id", orderId).isEmpty());
        // Deleting the order also took its id out of the team's list, seen through the same
        // inserted object.
        assertEquals(0, Store.array(team, "orderIds").size());
    }

    @Test
    public void theCouponBannerOpensItsPageWithTheUsersToken() {
        ShopFragment shop = openShop();
        ViewPager pages = bannerPages(shop);
        ((View) pages.getAdapter().instantiateItem(pages, 2)).performClick();
        Ipd_h5activity page = AppRun.next(Ipd_h5activity.class);
        assertEquals("领券中心", text(page, R.id.tv_name));
        // The loaded URL carries the current user's token from ShopManager.
        assertEquals("https://shop.example/dilemu/get_coupon.html?token=" + ShopManager.getInstance().getUserToken(),
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
