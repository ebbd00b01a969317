/*
 * Walks the shop's order screens for the signed-in user 1: addresses, cart checkout and payment,
 * order states, reviews, after-sale returns and delayed receipt. Each test checks both the screens
 * and what the app wrote into the StubServer's Store. openShop and openCentre lead from the host's
 * home feed into the shop, with openCentre keeping the centre so later trips return to it, and
 * openOrders opens one status tab of the order list from there. Results of screens started for a
 * result are handed back with answer(), and tapOffline stops the server around one tap to reach
 * the network-error branches. Several tests set an order's order_status directly in the Store to
 * put it into the state a screen needs.
 */
package com.garlaren.hesheng.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payShoppingcartDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_shopwuliuActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.widget.WheelView;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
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

import java.util.List;

/**
 * The shop's order jobs (S6-S9) from the start, for a logged-in user, against the
 * stand-in server: addresses, checkout and pay, orders and their review, after-sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobsTest {

    /**
     * Set up anew in each setUp. tapOffline stops it and starts it again on the same port.
     */
    private StubServer server;
    /**
     * The server's Store. Tests change its rows in place and read back what the app wrote.
     */
    private Store store;
    private MainActivity main;
    /**
     * Set by openCentre. It is null at the start of each test because JUnit makes a new instance
     * of the class for every test.
     */
    private HyMycenterActivity centre;

    @Before
    public void setUp() {
        server = StubServer.startForTests();
        store = server.store();
        main = AppRun.startLoggedIn("13800000001", "mama1234");
    }

    /** From the start to the shop home, through the home feed's shop button. */
    private ShopMainActivity openShop() {
        // Here the feed is found on main directly, and the wait covers its first answer.
        RecyclerView feed = ((PullRecycler) main.findViewById(com.ralroria.dilemu.R.id.pr_home_list)).getRecyclerView();
        AppRun.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        // the feed's second row holds the buttons (the host's list is not laid out in Robolectric)
        RecyclerView.ViewHolder buttons = feed.getAdapter().createViewHolder(feed, feed.getAdapter().getItemViewType(1));
        feed.getAdapter().bindViewHolder(buttons, 1);
        buttons.itemView.findViewById(com.ralroria.dilemu.R.id.tv_home_shop).performClick();
        // The shop button starts ShopMainActivity, which is returned.
        return AppRun.next(ShopMainActivity.class);
    }

    /** The shop's personal centre, which the shop home's user icon opens (once; the user comes back to it). */
    private HyMycenterActivity openCentre() {
        // Only the first call opens the centre. Later calls return the same screen, which stays
        // open beneath the screens started from it.
        if (centre == null) {
            openShop().findViewById(R.id.usercenter).performClick();
            centre = AppRun.next(HyMycenterActivity.class);
        }
        return centre;
    }

    private static ListView list(Activity screen, int id) {
        // Unwraps the PullToRefreshListView to the ListView whose adapter holds the rows.
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String rowText(AbsListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void awaitToast(String text) {
        AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The answer of a screen started for a result goes back to the screen that started it. */
    private static void answer(Activity from, Activity to) {
        // Passes the result the started screen set back to the one that started it. to.getIntent()
        // is the intent that started it, which Robolectric uses to match the request code.
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static void clickRow(AbsListView list, int position) {
        // The position is also passed as the item id, rather than the adapter's getItemId.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The next screen started, once the server has answered and the app has started it. */
    private static <T extends Activity> T awaitNext(Class<T> type) {
        // The next screen is started only after an asynchronous server reply, so the test waits
        // until a start is queued before taking it.
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        return AppRun.next(type);
    }

    /** Taps "我确定" on the latest dialog (ipd_layout_hint). */
    private static void confirmDialog() {
        // commit is the dialog's confirm button.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
    }

    /** Taps with the network down: the stand-in server stops, and starts again on its port once the error shows. */
    private void tapOffline(View button, String error) throws java.io.IOException {
        // The port is kept so the restart reuses the address the app sends to.
        int port = server.port();
        server.stop();
        try {
            button.performClick();
            awaitToast(error);
        } finally {
            // Restarted in finally, so a failed wait for the error still leaves a running server.
            server.start(port);
        }
    }

    private Ipd_MyorderActivity openOrders(int tab) {
        // Each tab id on the centre opens Ipd_MyorderActivity at that order status.
        openCentre().findViewById(tab).performClick();
        Ipd_MyorderActivity orders = AppRun.next(Ipd_MyorderActivity.class);
        // Waits for the list's first answer from the server.
        AppRun.await(() -> list(orders, R.id.my_order_lv).getAdapter() != null);
        return orders;
    }

    /** A finger's tap on a view at this share of its width. */
    private static void tap(View view, float share) {
        // x lies at that share of the width, and y is 1, near the top edge. On a rating bar, x
        // decides how many stars are set.
        float x = view.getWidth() * share;
        long now = android.os.SystemClock.uptimeMillis();
        // A down event and an up event at the same point, 50 ms apart, make one quick tap.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The view of a dialog's window that shows this text. */
    private static View withText(View root, String text) {
        // Searches the views depth first and returns the first TextView whose whole text equals
        // this one, or null if none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void addsAnAddressPickedOnTheAreaWheels() {
        openCentre().findViewById(R.id.my_adder).performClick();
        Ipd_MyadderListActivity addresses = AppRun.next(Ipd_MyadderListActivity.class);
        ListView rows = list(addresses, R.id.lv_adder_lv);
        // The seed gives user 1 two addresses; the first row shows its joined area and street.
        AppRun.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("上海市上海市徐汇区漕溪北路1号101室", rowText(rows, 0, R.id.name_number));

        addresses.findViewById(R.id.adder_xinzeng).performClick();
        Ipd_xinzenAdderActivity form = AppRun.next(Ipd_xinzenAdderActivity.class);
        // The label of the name field; the field itself is adder_name_et.
        assertEquals("收货人", text(form, R.id.adder_name));
        form.findViewById(R.id.adder_diqu_et).performClick();
        PopupWindow wheels = shadowOf(AppRun.app()).getLatestPopupWindow();
        ((WheelView) wheels.getContentView().findViewById(R.id.provinceView)).setCurrentItem(8);
        ((WheelView) wheels.getContentView().findViewById(R.id.districtView)).setCurrentItem(1);
        // btn_save writes the picked area into the form.
        wheels.getContentView().findViewById(R.id.btn_save).performClick();
        assertEquals("上海市 上海市 徐汇区", ((TextView) form.findViewById(R.id.adder_diqu_et)).getText().toString());
        type(form, R.id.adder_detiail_et, "天钥桥路5号");
        type(form, R.id.adder_phone_et, "13900000009");
        // Saving without a recipient name is refused with the toast for incomplete information.
        form.findViewById(R.id.adder_baocun).performClick();
        assertEquals("新增地址信息不完整", ShadowToast.getTextOfLatestToast());

        type(form, R.id.adder_name_et, "李梅");
        form.findViewById(R.id.adder_baocun).performClick();
        // A form that saves successfully finishes itself.
        AppRun.await(form::isFinishing);
        assertTrue(form.isFinishing());
        JsonObject saved = store.first("addresses", "trueName", "李梅");
        // The picked area is saved as areaId 310104.
        assertEquals("310104", Store.str(saved, "areaId"));

        // The list loads its rows on resume. Resuming it by hand makes it fetch the new third
        // address, as coming back to it would.
        new android.app.Instrumentation().callActivityOnResume(addresses);
        AppRun.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("上海市上海市徐汇区天钥桥路5号", rowText(rows, 2, R.id.name_number));
    }

    @Test
    public void checksOutTheCartWithShippingCouponAndPointsThenPaysOnTheSecondTry() throws Exception {
        // Cart row 1 now holds 2 pieces, so the checkout total covers two.
        store.row("carts", 1).addProperty("count", 2);
        openShop().findViewById(R.id.shopcart).performClick();
        Ipd_ShoppingCartActivity cart = AppRun.next(Ipd_ShoppingCartActivity.class);
        ListView lines = cart.findViewById(R.id.ipd_cart_lv);
        AppRun.await(() -> lines.getAdapter() != null);
        // Ticks the first cart line before submitting it.
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.cb_agree1).performClick();
        cart.findViewById(R.id.ipd_commit).performClick();
        Ipd_payShoppingcartDetailActivity checkout = AppRun.next(Ipd_payShoppingcartDetailActivity.class);
        AppRun.await(() -> text(checkout, R.id.cart_wuliuname_tv).length() > 0);
        assertEquals("王丽", text(checkout, R.id.nameadd));
        assertEquals("支付宝", text(checkout, R.id.cb_agree_alipay));
        // 82.00 before any shipping way, coupon or points are chosen.
        assertEquals("¥82.00", text(checkout, R.id.txtSelectedCount));

        checkout.findViewById(R.id.xuanz_wuliu).performClick();
        Ipd_shopwuliuActivity shipping = AppRun.next(Ipd_shopwuliuActivity.class);
        ListView ways = shipping.findViewById(R.id.wuliulv);
        AppRun.await(() -> ways.getAdapter() != null);
        // Picks the second shipping way; answer hands the choice back to the checkout.
        clickRow(ways, 1);
        answer(checkout, shipping);
        checkout.findViewById(R.id.xuanz_youhui).performClick();
        Ipd_My_discountActivity coupons = AppRun.next(Ipd_My_discountActivity.class);
        // Picks the first usable coupon.
        clickRow(list(coupons, R.id.lv_discount), 0);
        answer(checkout, coupons);
        // Spends the points.
        checkout.findViewById(R.id.rl_jifeng).performClick();
        // With the second shipping way, the coupon and the points, the total is 82.80.
        assertEquals("¥82.80", text(checkout, R.id.txtSelectedCount));
        // another address brings back the first shipping way; the coupon and points still count
        checkout.findViewById(R.id.detail_adder).performClick();
        Ipd_MyadderListActivity addresses = AppRun.next(Ipd_MyadderListActivity.class);
        ListView addressRows = list(addresses, R.id.lv_adder_lv);
        AppRun.await(() -> addressRows.getAdapter() != null && addressRows.getAdapter().getCount() == 2);
        // Picks the second address.
        clickRow(addressRows, 1);
        answer(checkout, addresses);
        AppRun.await(() -> "快递".equals(text(checkout, R.id.cart_wuliuname_tv)));
        // 82.80 becomes 70.80: going back to the first shipping way takes off 12.00, so the second
        // way cost 12.00 more.
        assertEquals("¥70.80", text(checkout, R.id.txtSelectedCount));

        checkout.findViewById(R.id.alipay_rl).performClick();
        // The first pay tap fails on the network.
        tapOffline(checkout.findViewById(R.id.buton), "网络连接失败，请检查网络");
        // This tap makes the order; because PayTask reports unpaid, the payment fails.
        checkout.findViewById(R.id.buton).performClick();
        Ipd_payActivity failed = awaitNext(Ipd_payActivity.class);
        assertEquals("支付失败", text(failed, R.id.pay_meassge));
        // Index 1 is the order just made, after the seed's order.
        JsonObject order = store.rows("orders").get(1);
        // The order stays at 10 (unpaid), but the cart line is already gone, coupon 1 has status 1
        // and the integral is 0: all were taken when the order was made.
        assertEquals("10", Store.str(order, "order_status"));
        assertTrue(store.where("carts", "id", 1).isEmpty());
        assertEquals(1, Store.integer(store.row("couponInfos", 1), "status"));
        assertEquals(0, Store.integer(store.first("shopAccounts", "userId", 1), "integral"));

        // ipd_but2 on the failure screen pays again through Ipd_OrderpayActivity.
        failed.findViewById(R.id.ipd_but2).performClick();
        Ipd_OrderpayActivity repay = AppRun.next(Ipd_OrderpayActivity.class);
        // Makes Alipay succeed for this one payment. It is reset in finally for the other tests.
        PayTask.setPaid(true);
        try {
            repay.findViewById(R.id.alipay_rl).performClick();
            Ipd_payActivity paid = awaitNext(Ipd_payActivity.class);
            assertEquals("支付成功", text(paid, R.id.pay_meassge));
            // ipd_but1 on the success screen goes to the order list, at the to-ship tab.
            paid.findViewById(R.id.ipd_but1).performClick();
        } finally {
            PayTask.setPaid(false);
        }
        // 20 once paid, read from the same Store object.
        assertEquals("20", Store.str(order, "order_status"));
        Ipd_MyorderActivity orders = AppRun.next(Ipd_MyorderActivity.class);
        assertEquals("待发货", text(orders, R.id.my_group_yichentuan));
        ListView rows = list(orders, R.id.my_order_lv);
        AppRun.await(() -> rows.getAdapter() != null);
        assertEquals("待发货", rowText(rows, 0, R.id.tv_flag));
        // The row's order number, with its non-digits stripped, equals order_id.
        assertEquals(Store.str(order, "order_id"), rowText(rows, 0, R.id.order_num).replaceAll("\\D", ""));
    }

    @Test
    public void cancelsAnUnpaidOrderConfirmsAShippedOneFollowsItsWaybillAndReviewsIt() {
        // A copy of order 1 with id 2 and status 10 adds an unpaid order beside the shipped one.
        JsonObject unpaid = store.row("orders", 1).deepCopy();
        unpaid.addProperty("id", 2);
        unpaid.addProperty("order_status", "10");
        store.insert("orders", unpaid);

        ListView toPay = list(openOrders(R.id.tv_daifuk), R.id.my_order_lv);
        assertEquals(1, toPay.getAdapter().getCount());
        // chakan_tv on an unpaid row cancels the order once the dialog is confirmed.
        toPay.getAdapter().getView(0, null, toPay).findViewById(R.id.chakan_tv).performClick();
        confirmDialog();
        awaitToast("订单取消成功");
        // Cancelling sets status 0 on the inserted row.
        assertEquals("0", Store.str(unpaid, "order_status"));

        ListView shipped = list(openOrders(R.id.tv_daishouhuo), R.id.my_order_lv);
        assertEquals("待收货", rowText(shipped, 0, R.id.tv_flag));
        clickRow(shipped, 0);
        Ipd_MyorderDetailActivity detail = AppRun.next(Ipd_MyorderDetailActivity.class);
        // The detail is ready when its confirm-receipt button shows 确认收货.
        AppRun.await(() -> text(detail, R.id.shfw_shouhuo).equals("确认收货"));
        detail.findViewById(R.id.chakan_wuliu).performClick();
        Ipd_ckwuliuActivity waybills = AppRun.next(Ipd_ckwuliuActivity.class);
        ListView ships = waybills.findViewById(R.id.lv_wuliu);
        AppRun.await(() -> ships.getAdapter() != null);
        View ship = ships.getAdapter().getView(0, null, ships);
        assertEquals("运单号：SF1000000001", ((TextView) ship.findViewById(R.id.order_id)).getText().toString());
        assertEquals("顺丰速运", ((TextView) ship.findViewById(R.id.shipflag)).getText().toString());
        // Each waybill row opens its logistics detail.
        ship.findViewById(R.id.chakanwuliu).performClick();
        AppRun.next(Ipd_LogisticsDetailActivity.class);

        // Confirming receipt finishes the detail and moves the order to 40.
        detail.findViewById(R.id.shfw_shouhuo).performClick();
        confirmDialog();
        AppRun.await(detail::isFinishing);
        JsonObject order = store.row("orders", 1);
        assertEquals("40", Store.str(order, "order_status"));

        ListView received = list(openOrders(R.id.tv_daipjia), R.id.my_order_lv);
        // red_tv on a received row opens the review.
        received.getAdapter().getView(0, null, received).findViewById(R.id.red_tv).performClick();
        Ipd_issueevaluateActivity review = AppRun.next(Ipd_issueevaluateActivity.class);
        ListView goods = review.findViewById(R.id.issue_lv);
        // Two goods rows. The taps land at 0.9 of the first bar's width and 0.7 of the second's,
        // and the second is saved with rating 4, as asserted below.
        for (int i = 0; i < 2; i++) {
            View row = goods.getChildAt(i);
            tap(row.findViewById(R.id.rb_normal), (4.5f - i) / 5);
            ((TextView) row.findViewById(R.id.tvcontext)).setText("第" + (i + 1) + "件很好");
        }
        // Submitting saves one evaluation per goods and moves the order to 50.
        review.findViewById(R.id.commit_tv).performClick();
        AppRun.await(review::isFinishing);
        assertEquals("50", Store.str(order, "order_status"));
        List<JsonObject> reviews = store.where("evaluations", "orderId", 1);
        assertEquals(2, reviews.size());
        // The second evaluation is for goods 10, with rating 4 and its text.
        assertEquals("10", Store.str(reviews.get(1), "goodsId"));
        assertEquals("4", Store.str(reviews.get(1), "description_evaluate"));
        assertEquals("第2件很好", Store.str(reviews.get(1), "evaluate_info"));

        // The goods' evaluations, as its page's evaluation tab opens them.
        Intent evaluations = new Intent(main, com.garlaren.hesheng.HappytimeModule.Ipd_evaluateActivity.class);
        // "data" carries goods id 10. The goods' list shows the new review in its first row.
        evaluations.putExtra("data", "10");
        ListView shown = list(AppRun.open(com.garlaren.hesheng.HappytimeModule.Ipd_evaluateActivity.class, evaluations), R.id.evaluete_lv);
        AppRun.await(() -> shown.getAdapter() != null);
        assertEquals("第2件很好", rowText(shown, 0, R.id.rb_context));
    }

    @Test
    public void asksForAReturnWithAGalleryPhotoThenSendsTheGoodsBack() throws Exception {
        ListView shipped = list(openOrders(R.id.tv_daishouhuo), R.id.my_order_lv);
        clickRow(shipped, 0);
        Ipd_MyorderDetailActivity detail = AppRun.next(Ipd_MyorderDetailActivity.class);
        AppRun.await(() -> text(detail, R.id.shfw_shouhuo).equals("确认收货"));
        // sqsh_ll asks for after-sale on the shipped order.
        detail.findViewById(R.id.sqsh_ll).performClick();
        Ipd_aftersaleActivity choice = AppRun.next(Ipd_aftersaleActivity.class);
        // Picks the order's second goods; its id is saved as return_gc_ids 2 below.
        clickRow(choice.findViewById(R.id.cart_list), 1);
        // tkuanhhuo_ll chooses a refund with the goods sent back.
        choice.findViewById(R.id.tkuanhhuo_ll).performClick();
        Ipd_aftersaleDetailActivity form = AppRun.next(Ipd_aftersaleDetailActivity.class);

        form.findViewById(R.id.tuikuan_ll).performClick();
        // Confirming the reason dialog fills in 空包裹 as the reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        assertEquals("空包裹", text(form, R.id.tuik_yuany));
        // 200 is more than the order total, so it is refused.
        type(form, R.id.return_feetv, "200");
        form.findViewById(R.id.commit_tv).performClick();
        assertEquals("申请退款总额不能大于订单总价或负数", ShadowToast.getTextOfLatestToast());
        // Clears the toast: the next one has the same text, so without the reset the assertion
        // would pass even if "." raised no toast.
        ShadowToast.reset();
        type(form, R.id.return_feetv, ".");
        form.findViewById(R.id.commit_tv).performClick();
        assertEquals("申请退款总额不能大于订单总价或负数", ShadowToast.getTextOfLatestToast());
        // 90 is accepted.
        type(form, R.id.return_feetv, "90");
        type(form, R.id.return_contenttv, "两本都破了");

        // Grid position 0 adds a photo. The dialog's gallery choice starts an ACTION_GET_CONTENT
        // intent.
        clickRow(form.findViewById(R.id.noScrollgridview), 0);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent gallery = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // An 8×8 PNG written to the cache dir is returned as the gallery's pick.
        java.io.File photo = new java.io.File(form.getCacheDir(), "torn.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // With the server down, the photo upload fails, and the progress dialog is closed again.
        tapOffline(form.findViewById(R.id.commit_tv), "图片上传失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the order was closed meanwhile: the server refuses, and the form is free again
        JsonObject order = store.row("orders", 1);
        String status = Store.str(order, "order_status");
        // Status 0 just for this tap; the old status is put back right after the refusal.
        order.addProperty("order_status", "0");
        form.findViewById(R.id.commit_tv).performClick();
        awaitToast("该订单不能申请售后");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        order.addProperty("order_status", status);
        form.findViewById(R.id.commit_tv).performClick();
        // Accepted: the list of after-sale services opens.
        Ipd_MyshfwListActivity services = awaitNext(Ipd_MyshfwListActivity.class);
        // 41 after applying. The service records return_flag 1, the picked goods and the fee 90.
        assertEquals("41", Store.str(order, "order_status"));
        JsonObject service = store.first("saleServices", "orderId", 1);
        assertEquals("1", Store.str(service, "return_flag"));
        assertEquals("2", Store.str(service, "return_gc_ids"));
        assertEquals("90", Store.str(service, "return_fee"));
        String key = Store.str(service, "return_pic");
        // The photo is uploaded under a shop/service/ key ending in .png, and the bytes in the
        // dilemu-app bucket of server.oss() match the file.
        assertTrue(key.startsWith("shop/service/") && key.endsWith(".png"));
        assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()),
                server.oss().object("dilemu-app", key)));

        // Status 42 puts the service into the state its detail shows as 待寄回商品, where a waybill can
        // be entered.
        order.addProperty("order_status", "42");
        services.findViewById(R.id.my_group_daichentuan).performClick();
        ListView rows = list(services, R.id.my_group_fl);
        AppRun.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        clickRow(rows, 0);
        Ipd_MyshfwDetailActivity view = AppRun.next(Ipd_MyshfwDetailActivity.class);
        AppRun.await(() -> text(view, R.id.detial_flag).equals("待寄回商品"));
        assertEquals("空包裹", text(view, R.id.tuikyy));
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_photo).getVisibility());
        view.findViewById(R.id.xie_wuliu).performClick();
        Ipd_TxlogisticsActivity waybill = AppRun.next(Ipd_TxlogisticsActivity.class);
        waybill.findViewById(R.id.xz_wuliu).performClick();
        Ipd_XzlogisticsActivity companies = AppRun.next(Ipd_XzlogisticsActivity.class);
        ListView names = companies.findViewById(R.id.lv_logistics);
        AppRun.await(() -> names.getAdapter() != null);
        // The second logistics company; answer hands it back to the waybill form.
        clickRow(names, 1);
        answer(waybill, companies);
        type(waybill, R.id.xz_wuliudanhao, "ZT2000000002");
        waybill.findViewById(R.id.commit).performClick();
        AppRun.await(waybill::isFinishing);
        // Sending the waybill moves the order to 43 and stores the company's ec_id 2 and the code
        // on the service.
        assertEquals("43", Store.str(order, "order_status"));
        assertEquals("2", Store.str(service, "ec_id"));
        assertEquals("ZT2000000002", Store.str(service, "return_shipCode"));
    }

    @Test
    public void wechatPayEndsOnTheFailurePathAndAPaidOrderIsNotPaidAgain() {
        GridView recommended = ((PullToRefreshGridView) openShop().findViewById(R.id.lv_shoptime)).getRefreshableView();
        AppRun.await(() -> recommended.getAdapter().getCount() > 2);
        // Opens the third recommended goods; the call passes no row view.
        recommended.performItemClick(null, 2, 2);
        Ipd_happytimeDetailActivity goods = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> text(goods, R.id.detail_name).length() > 0);
        goods.findViewById(R.id.jiaru_gouwuche_ll2).performClick();
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.goumai_ll).performClick();
        Ipd_payShoppingcartDetailActivity checkout = awaitNext(Ipd_payShoppingcartDetailActivity.class);
        AppRun.await(() -> text(checkout, R.id.cart_wuliuname_tv).length() > 0);
        // No pay way chosen yet, so it is refused with a toast.
        checkout.findViewById(R.id.buton).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.wchat_rl).performClick();
        checkout.findViewById(R.id.buton).performClick();
        // Paying with WeChat ends on the failure screen, and the new order stays at 10.
        assertEquals("支付失败", text(awaitNext(Ipd_payActivity.class), R.id.pay_meassge));
        assertEquals("10", Store.str(store.rows("orders").get(1), "order_status"));

        // A repay screen opened directly for seed order 1, which is already past payment, so the
        // server refuses it.
        Intent repay = new Intent(main, Ipd_OrderpayActivity.class);
        repay.putExtra("id", "1");
        repay.putExtra("order_id", "201909280001");
        repay.putExtra("shop_ids", "8,10");
        repay.putExtra("flag", "2");
        AppRun.open(Ipd_OrderpayActivity.class, repay).findViewById(R.id.alipay_rl).performClick();
        awaitToast("该订单不能支付");
    }

    @Test
    public void aShippedOrdersReceiptIsDelayedOnce() {
        ListView shipped = list(openOrders(R.id.tv_daishouhuo), R.id.my_order_lv);
        // order_tv on a shipped row opens the delay screen.
        shipped.getAdapter().getView(0, null, shipped).findViewById(R.id.order_tv).performClick();
        Ipd_delayshActivity delay = AppRun.next(Ipd_delayshActivity.class);
        delay.findViewById(R.id.commit).performClick();
        // Submitting without picking a number of days is refused.
        assertEquals("请选择天数", ShadowToast.getTextOfLatestToast());
        // The second option gives a delay of 4 days and sets delay_flag to 1.
        clickRow(delay.findViewById(R.id.delay_gv), 1);
        delay.findViewById(R.id.commit).performClick();
        AppRun.await(delay::isFinishing);
        assertEquals("1", Store.str(store.row("orders", 1), "delay_flag"));
        assertEquals(4, Store.integer(store.row("orders", 1), "delay_days"));

        ListView again = list(openOrders(R.id.tv_daishouhuo), R.id.my_order_lv);
        again.getAdapter().getView(0, null, again).findViewById(R.id.order_tv).performClick();
        // Only one delay is allowed: the second request is refused with 该商品不可延长.
        assertEquals("该商品不可延长", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddressIsEditedWithAPhoneCheckThenDeleted() {
        openCentre().findViewById(R.id.my_adder).performClick();
        Ipd_MyadderListActivity addresses = AppRun.next(Ipd_MyadderListActivity.class);
        ListView rows = list(addresses, R.id.lv_adder_lv);
        AppRun.await(() -> rows.getAdapter() != null);
        // The second address's edit button opens the form with its area filled in.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bianji_rl).performClick();
        Ipd_xinzenAdderActivity form = AppRun.next(Ipd_xinzenAdderActivity.class);
        assertEquals("上海市上海市浦东新区", text(form, R.id.adder_diqu_et));
        // A number starting 154 fails the app's phone check.
        type(form, R.id.adder_phone_et, "15400000000");
        form.findViewById(R.id.adder_baocun).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.adder_phone_et, "13700000007");
        form.findViewById(R.id.adder_baocun).performClick();
        AppRun.await(form::isFinishing);
        JsonObject address = store.row("addresses", 2);
        assertEquals("13700000007", Store.str(address, "mobile"));
        // The area is unchanged, still 310115.
        assertEquals("310115", Store.str(address, "areaId"));

        rows.getAdapter().getView(1, null, rows).findViewById(R.id.bianji_rl).performClick();
        Ipd_xinzenAdderActivity again = AppRun.next(Ipd_xinzenAdderActivity.class);
        // comnt on the form deletes the address once the dialog is confirmed.
        again.findViewById(R.id.comnt).performClick();
        confirmDialog();
        AppRun.await(again::isFinishing);
        assertTrue(store.where("addresses", "id", 2).isEmpty());
    }

    @Test
    public void aPaidOrderIsRemindedToShipAndAReceivedOneDeleted() {
        JsonObject order = store.row("orders", 1);
        // Status 20 puts seed order 1 on the to-ship tab.
        order.addProperty("order_status", "20");
        ListView paid = list(openOrders(R.id.tv_daifahuo), R.id.my_order_lv);
        // red_tv asks for shipping, and the server stamps remindTime on the order.
        paid.getAdapter().getView(0, null, paid).findViewById(R.id.red_tv).performClick();
        AppRun.await(() -> order.has("remindTime"));
        assertTrue(order.has("remindTime"));

        // 40 moves the order to the to-review tab, where order_tv deletes it.
        order.addProperty("order_status", "40");
        Ipd_MyorderActivity orders = openOrders(R.id.tv_daipjia);
        ListView received = list(orders, R.id.my_order_lv);
        received.getAdapter().getView(0, null, received).findViewById(R.id.order_tv).performClick();
        confirmDialog();
        awaitToast("订单删除成功");
        assertEquals(0, received.getAdapter().getCount());
        // Deleting only flags the row as deleted; the object stays in the Store.
        assertTrue(Store.bool(order, "deleted"));
    }
}
