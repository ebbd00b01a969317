package com.garlaren.hesheng.UserModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.alipay.sdk.app.PayTask;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_payShoppingcartDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_shopwuliuActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.widget.WheelView;
import com.google.gson.JsonObject;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The shop's order jobs (issue 17, S6-S9) from the start, for a logged-in user, against the
 * stand-in server: addresses, checkout and pay, orders and their review, after-sale.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderJobsTest {

    private Store store;
    private MainActivity main;

    @Before
    public void setUp() {
        store = StubServer.startForTests().store();
        main = AppRun.startLoggedIn("13800000001", "mama1234");
    }

    /** The shop's personal centre (ShopFragment's user icon opens it). */
    private HyMycenterActivity openCentre() {
        return AppRun.open(HyMycenterActivity.class, new Intent(main, HyMycenterActivity.class));
    }

    private static ListView list(Activity screen, int id) {
        return (ListView) ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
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

    @Test
    public void addsAnAddressPickedOnTheAreaWheels() {
        openCentre().findViewById(R.id.my_adder).performClick();
        Ipd_MyadderListActivity addresses = AppRun.next(Ipd_MyadderListActivity.class);
        ListView rows = list(addresses, R.id.lv_adder_lv);
        AppRun.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("上海市上海市徐汇区漕溪北路1号101室", rowText(rows, 0, R.id.name_number));

        addresses.findViewById(R.id.adder_xinzeng).performClick();
        Ipd_xinzenAdderActivity form = AppRun.next(Ipd_xinzenAdderActivity.class);
        form.findViewById(R.id.adder_diqu_et).performClick();
        PopupWindow wheels = shadowOf(AppRun.app()).getLatestPopupWindow();
        ((WheelView) wheels.getContentView().findViewById(R.id.provinceView)).setCurrentItem(8);
        ((WheelView) wheels.getContentView().findViewById(R.id.districtView)).setCurrentItem(1);
        wheels.getContentView().findViewById(R.id.btn_save).performClick();
        assertEquals("上海市 上海市 徐汇区", ((TextView) form.findViewById(R.id.adder_diqu_et)).getText().toString());
        type(form, R.id.adder_detiail_et, "天钥桥路5号");
        type(form, R.id.adder_phone_et, "13900000009");
        form.findViewById(R.id.adder_baocun).performClick();
        assertEquals("新增地址信息不完整", ShadowToast.getTextOfLatestToast());

        type(form, R.id.adder_name_et, "李梅");
        form.findViewById(R.id.adder_baocun).performClick();
        AppRun.await(form::isFinishing);
        assertTrue(form.isFinishing());
        JsonObject saved = store.first("addresses", "trueName", "李梅");
        assertEquals("310104", Store.str(saved, "areaId"));

        new android.app.Instrumentation().callActivityOnResume(addresses);
        AppRun.await(() -> rows.getAdapter().getCount() == 3);
        assertEquals("上海市上海市徐汇区天钥桥路5号", rowText(rows, 2, R.id.name_number));
    }

    /** The answer of a screen started for a result goes back to the screen that started it. */
    private static void answer(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static void clickRow(AbsListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void checksOutTheCartWithShippingCouponAndPointsThenPaysOnTheSecondTry() {
        store.row("carts", 1).addProperty("count", 2);
        Intent intent = new Intent(main, Ipd_payShoppingcartDetailActivity.class);
        intent.putExtra("gc_ids", "1,");
        intent.putExtra("shop_ids", "2,");
        Ipd_payShoppingcartDetailActivity checkout = AppRun.open(Ipd_payShoppingcartDetailActivity.class, intent);
        AppRun.await(() -> text(checkout, R.id.cart_wuliuname_tv).length() > 0);
        assertEquals("王丽", text(checkout, R.id.nameadd));
        assertEquals("¥82.00", text(checkout, R.id.txtSelectedCount));

        checkout.findViewById(R.id.xuanz_wuliu).performClick();
        Ipd_shopwuliuActivity shipping = AppRun.next(Ipd_shopwuliuActivity.class);
        ListView ways = shipping.findViewById(R.id.wuliulv);
        AppRun.await(() -> ways.getAdapter() != null);
        clickRow(ways, 1);
        answer(checkout, shipping);
        checkout.findViewById(R.id.xuanz_youhui).performClick();
        Ipd_My_discountActivity coupons = AppRun.next(Ipd_My_discountActivity.class);
        clickRow(list(coupons, R.id.lv_discount), 0);
        answer(checkout, coupons);
        checkout.findViewById(R.id.rl_jifeng).performClick();
        assertEquals("¥82.80", text(checkout, R.id.txtSelectedCount));

        checkout.findViewById(R.id.alipay_rl).performClick();
        checkout.findViewById(R.id.buton).performClick();
        Ipd_payActivity failed = awaitNext(Ipd_payActivity.class);
        assertEquals("支付失败", text(failed, R.id.pay_meassge));
        JsonObject order = store.rows("orders").get(1);
        assertEquals("10", Store.str(order, "order_status"));
        assertTrue(store.where("carts", "id", 1).isEmpty());
        assertEquals(1, Store.integer(store.row("couponInfos", 1), "status"));
        assertEquals(0, Store.integer(store.first("shopAccounts", "userId", 1), "integral"));

        failed.findViewById(R.id.ipd_but2).performClick();
        Ipd_OrderpayActivity repay = AppRun.next(Ipd_OrderpayActivity.class);
        PayTask.setPaid(true);
        try {
            repay.findViewById(R.id.alipay_rl).performClick();
            Ipd_payActivity paid = awaitNext(Ipd_payActivity.class);
            assertEquals("支付成功", text(paid, R.id.pay_meassge));
            paid.findViewById(R.id.ipd_but1).performClick();
        } finally {
            PayTask.setPaid(false);
        }
        assertEquals("20", Store.str(order, "order_status"));
        Ipd_MyorderActivity orders = AppRun.next(Ipd_MyorderActivity.class);
        ListView rows = list(orders, R.id.my_order_lv);
        AppRun.await(() -> rows.getAdapter() != null);
        assertEquals("待发货", rowText(rows, 0, R.id.tv_flag));
        assertEquals(Store.str(order, "order_id"), rowText(rows, 0, R.id.order_num).replaceAll("\\D", ""));
    }

    /** The next screen started, once the server has answered and the app has started it. */
    private static <T extends Activity> T awaitNext(Class<T> type) {
        AppRun.await(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        return AppRun.next(type);
    }
}
