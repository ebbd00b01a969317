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
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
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
}
