package com.garlaren.hesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshGridView;
import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh.PullToRefreshListView;
import com.garlaren.hesheng.bean.searchHistorybean;
import com.garlaren.hesheng.Fragment.chatActivity;
import com.garlaren.hesheng.Fragment.HappytimeFragment;
import com.garlaren.hesheng.Fragment.HyMycenterActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_evaluateActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_searchActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_ShoppingCartActivity;
import com.garlaren.hesheng.HappytimeModule.Ipd_stairDetailActivity;
import com.garlaren.hesheng.HappytimeModule.StairDetailFragment;
import com.garlaren.hesheng.HappytimeModule.TabLayoutFragment;
import com.garlaren.hesheng.search.ShopSearchActivity;
import com.garlaren.hesheng.search.ShopSearchResultActivity;
import com.garlaren.hesheng.SecondModule.ShopFragment;
import com.garlaren.hesheng.SecondModule.ShopListActivity;
import com.google.gson.JsonObject;
import com.moor.imkf.IMChatManager;
import com.ralroria.dilemu.AppRun;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.search.SearchResultActivity;
import com.ralroria.dilemu.shop.ShopMainActivity;
import com.ralroria.dilemu.stubserver.Store;
import com.ralroria.dilemu.stubserver.StubServer;
import com.ralroria.dilemu.views.activitys.MainActivity;
import com.umeng.socialize.ShareAction;

import org.junit.runner.RunWith;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shop's browsing jobs (S1-S5) from the start, against the stand-in server: the shop home, a
 * category with its sort and filter, search with its history, goods details with specs, and the
 * cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseJobsTest {

    /** The stand-in's state (AppRun's start resets it to the seed, in place). */
    private final Store store = StubServer.startForTests().store();

    /** From the start to the shop home, through the home feed's shop button. */
    private static ShopMainActivity openShop(MainActivity main) {
        RecyclerView feed = ((PullRecycler) main.findViewById(com.ralroria.dilemu.R.id.pr_home_list)).getRecyclerView();
        AppRun.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        // the feed's second row holds the buttons (the host's list is not laid out in Robolectric)
        RecyclerView.Adapter adapter = feed.getAdapter();
        RecyclerView.ViewHolder buttons = adapter.createViewHolder(feed, adapter.getItemViewType(1));
        adapter.bindViewHolder(buttons, 1);
        buttons.itemView.findViewById(com.ralroria.dilemu.R.id.tv_home_shop).performClick();
        return AppRun.next(ShopMainActivity.class);
    }

    /** The header of a pull-to-refresh grid (its first cell), laid out or not. */
    private static View header(Activity screen, int gridId) {
        GridView grid = grid(screen, gridId);
        return grid.getAdapter().getView(0, null, grid);
    }

    /** The grid of a pull-to-refresh grid view. */
    private static GridView grid(View screen, int id) {
        return ((PullToRefreshGridView) screen.findViewById(id)).getRefreshableView();
    }

    private static GridView grid(Activity screen, int id) {
        return grid(screen.getWindow().getDecorView(), id);
    }

    private static String started() {
        return shadowOf(AppRun.app()).getNextStartedActivity().getComponent().getClassName();
    }

    private static void pick(AdapterView<?> specs, int spec, int value) {
        View row = specs.getAdapter().getView(spec, null, specs);
        ((ViewGroup) row.findViewById(R.id.myviewgroud)).getChildAt(value).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int count(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
    }

    /** The goods names an adapter of goods rows shows, read from its item views. */
    private static List<String> shown(AdapterView<?> list, int from, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, (ViewGroup) list), nameId));
        }
        return names;
    }

    private static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
    }

    private long cartCount(long cartId) {
        JsonObject row = store.row("carts", cartId);
        return row == null ? -1 : Store.lng(row, "count");
    }

    @Test
    public void aLoggedInUserBrowsesSearchesAndFillsTheCart() {
        ShopMainActivity shop = openShop(AppRun.startLoggedIn("13800000001", "mama1234"));

        // S1: the home page as the server computed it; the badge counts the seeded cart's pieces
        AppRun.await(() -> "3".equals(text(shop, R.id.tv_order_receive))
                && count(shop.findViewById(R.id.ipd_pintuan_grid_view)) == 4);
        assertEquals("3", text(shop, R.id.tv_order_receive));
        assertEquals(4, count(shop.findViewById(R.id.ipd_pintuan_grid_view)));
        assertEquals(2, count(shop.findViewById(R.id.grid)));
        assertEquals(2, count(shop.findViewById(R.id.lv_guangao)));
        assertEquals(4, count(shop.findViewById(R.id.lv_tuij)));
        GridView recommended = grid(shop, R.id.lv_shoptime);
        AppRun.await(() -> recommended.getAdapter().getCount() > 2);
        assertEquals(2 + 8, recommended.getAdapter().getCount());
        // customer service opens the chat; its unread messages (from the 7moor stand-in) show as a badge
        shop.findViewById(R.id.userlxikef).performClick();
        assertEquals(chatActivity.class.getName(), started());
        IMChatManager.getInstance().setMsgUnReadCount(2);
        AppRun.app().sendBroadcast(new Intent("Massage"));
        AppRun.idle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.tv_mess_receive).getVisibility());
        IMChatManager.getInstance().setMsgUnReadCount(0);
        shop.findViewById(R.id.usercenter).performClick();
        assertEquals(HyMycenterActivity.class.getName(), started());

        // S2: the first category, sorted by price, then narrowed to 30-40 yuan
        clickItem((AdapterView<?>) shop.findViewById(R.id.ipd_pintuan_grid_view), 0);
        ShopListActivity category = AppRun.next(ShopListActivity.class);
        assertEquals("热销", text(category, R.id.tv_rexiao));
        AdapterView<?> goods = header(category, R.id.lv_shoptime).findViewById(R.id.ipd_secound_grid_view);
        AppRun.await(() -> count(goods) == 4);
        category.findViewById(R.id.ll_shaix).performClick();
        View filter = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        filter.findViewById(R.id.jiage1).performClick();
        filter.findViewById(R.id.tv_commit).performClick();
        AppRun.await(() -> count(goods) == 4 && "大卫不可以".equals(shown(goods, 0, R.id.name_tv).get(0)));
        assertEquals(Arrays.asList("大卫不可以", "小熊刷牙绘本", "月亮的味道（精装）", "洞洞书三册"),
                shown(goods, 0, R.id.name_tv));
        category.findViewById(R.id.ll_shaix).performClick();
        ((EditText) filter.findViewById(R.id.ed_starprice)).setText("30");
        ((EditText) filter.findViewById(R.id.ed_endprice)).setText("40");
        filter.findViewById(R.id.tv_commit).performClick();
        AppRun.await(() -> count(goods) == 1);
        assertEquals(Arrays.asList("月亮的味道（精装）"), shown(goods, 0, R.id.name_tv));

        // S3: search from the category; the keyword joins the history, the results match it
        category.findViewById(R.id.shart).performClick();
        ShopSearchActivity search = AppRun.next(ShopSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_shop_search)).setText("积木");
        search.findViewById(R.id.tv_shop_search).performClick();
        SearchResultActivity results = AppRun.next(SearchResultActivity.class);
        AdapterView<?> found = grid(results, R.id.pulltorefresh_search_result);
        AppRun.await(() -> count(found) == 1);
        assertEquals("积木", Store.str(store.where("searchHistories", "userId", 1).get(2), "keyword"));

        // S4: the goods found, with two specs: adding is refused until both are chosen
        clickItem(found, 0);
        Ipd_happytimeDetailActivity blocks = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> "大颗粒积木桶".equals(text(blocks, R.id.detail_name)));
        blocks.findViewById(R.id.jiaru_gouwuche_ll).performClick();
        View spec = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        assertEquals("库存：43", text(spec, R.id.cart_count));
        // the goods' photo is the picture that the stand-in served, not the error art
        ImageView photo = spec.findViewById(R.id.cart_photo);
        AppRun.await(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(photo.getDrawable() instanceof GlideBitmapDrawable);
        spec.findViewById(R.id.jiaru_ll).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        ViewGroup rows = spec.findViewById(R.id.lv_ppwoidos);
        AdapterView<?> specs = (AdapterView<?>) rows;
        pick(specs, 0, 0);
        pick(specs, 1, 1);
        AppRun.await(() -> "库存：8".equals(text(spec, R.id.cart_count)));
        assertEquals("¥159.00", text(spec, R.id.cart_price));
        spec.findViewById(R.id.jiaru_ll).performClick();
        AppRun.await(() -> store.rows("carts").size() == 3);
        JsonObject added = store.row("carts", 3);
        assertEquals("51,54", Store.str(added, "gsp"));
        assertEquals(1, Store.lng(added, "count"));

        // a second goods, from the first one's similar goods (a group buy, added at its own price)
        clickItem((AdapterView<?>) blocks.findViewById(R.id.grid2), 0);
        Ipd_happytimeDetailActivity second = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> !text(second, R.id.detail_name).isEmpty());
        second.findViewById(R.id.jiaru_gouwuche_ll).performClick();
        shadowOf(AppRun.app()).getLatestPopupWindow().getContentView().findViewById(R.id.jiaru_ll).performClick();
        AppRun.await(() -> store.rows("carts").size() == 4);
        assertEquals(1, Store.lng(store.row("carts", 4), "count"));

        // S5: the cart shows the server's rows; a count and a removal go to the server
        second.findViewById(R.id.shart).performClick();
        Ipd_ShoppingCartActivity cart = AppRun.next(Ipd_ShoppingCartActivity.class);
        AdapterView<?> lines = (AdapterView<?>) cart.findViewById(R.id.ipd_cart_lv);
        AppRun.await(() -> count(lines) == 4);
        View third = lines.getAdapter().getView(2, null, (ViewGroup) lines);
        assertEquals("¥159.00", text(third, R.id.cart_price));
        third.findViewById(R.id.add).performClick();
        AppRun.await(() -> cartCount(3) == 2);
        assertEquals(2, cartCount(3));
        cart.findViewById(R.id.cb_agree).performClick();
        // 36.00 + 2 x 99.00 + 2 x 159.00 + the group goods' price
        JsonObject group = store.row("goods", Store.lng(store.row("carts", 4), "goodsId"));
        double total = 36 + 2 * 99 + 2 * 159 + Store.dbl(group, "goods_current_price");
        assertEquals(String.format("¥%.2f", total), text(cart, R.id.txtSelectedCount));
        // the confirm dialog shows its question, its note and its two buttons, and nothing else
        lines.getAdapter().getView(0, null, (ViewGroup) lines).findViewById(R.id.cart_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ViewGroup shown = (ViewGroup) ((ViewGroup) ask.findViewById(android.R.id.content)).getChildAt(0);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < shown.getChildCount(); i++) {
            words.add(((TextView) shown.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("您确定要删除该商品吗！", "删除后不可恢复", "我确定", "再想想"), words);
        ask.findViewById(R.id.qchu).performClick();
        assertFalse(ask.isShowing());
        assertEquals(4, count(lines));
        lines.getAdapter().getView(0, null, (ViewGroup) lines).findViewById(R.id.cart_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
        AppRun.await(() -> store.row("carts", 1) == null && count(lines) == 3);
        assertEquals(3, count(lines));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // back in the shop, the badge counts what the cart holds now
        ShopMainActivity again = AppRun.open(ShopMainActivity.class, new Intent(AppRun.app(), ShopMainActivity.class));
        AppRun.await(() -> "5".equals(text(again, R.id.tv_order_receive)));
        assertEquals("5", text(again, R.id.tv_order_receive));
    }

    private static ShopFragment shopFragment(ShopMainActivity shop) {
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                return (ShopFragment) f;
            }
        }
        throw new AssertionError("no ShopFragment");
    }

    @Test
    public void aGoodsPageKeepsFavouritesSharesShowsReviewsAndLeavesAFootmark() throws InterruptedException {
        ShopMainActivity shop = openShop(AppRun.startLoggedIn("13800000001", "mama1234"));
        ShopFragment home = shopFragment(shop);
        AppRun.await(() -> home.classes != null);
        // the second banner leads to goods 5, which the user keeps among the favourites
        home.onItemClick(1);
        Ipd_happytimeDetailActivity detail = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> "已收藏".equals(text(detail, R.id.collect_name)));
        assertEquals("已收藏", text(detail, R.id.collect_name));
        assertEquals(5, Store.lng(last(store.where("footmarks", "userId", 1)), "goodsId"));
        detail.findViewById(R.id.collect_ll).performClick();
        AppRun.await(() -> "收藏".equals(text(detail, R.id.collect_name)));
        assertTrue(store.where("goodsFavorites", "goodsId", 5).isEmpty());
        detail.findViewById(R.id.collect_ll).performClick();
        AppRun.await(() -> "已收藏".equals(text(detail, R.id.collect_name)));
        assertEquals(1, store.where("goodsFavorites", "goodsId", 5).size());

        // the reviews tab shows the goods' one review and its rating
        detail.findViewById(R.id.ll_pjia).performClick();
        AppRun.await(() -> "5.0".equals(text(detail, R.id.rb_num)));
        assertEquals(1, count(detail.findViewById(R.id.evaluete_lv)));
        // the same goods again, left as soon as it shows, while the reviews that it asks for then are on
        // their way: each look at the page holds the stand-in, so those reviews come after it is gone
        Ipd_happytimeDetailActivity left;
        synchronized (store) {
            home.onItemClick(1);
            left = AppRun.next(Ipd_happytimeDetailActivity.class);
        }
        for (int i = 0; i < 400 && !left.isDestroyed(); i++) {
            Thread.sleep(50);
            synchronized (store) {
                AppRun.idle();
                if (text(left, R.id.detail_name).length() > 0) {
                    AppRun.destroy(left);
                }
            }
        }
        assertTrue(left.isDestroyed());
        // all of a goods' reviews (the tab links there from ten reviews on): goods 1 has two
        Ipd_evaluateActivity reviews = AppRun.open(Ipd_evaluateActivity.class,
                new Intent(AppRun.app(), Ipd_evaluateActivity.class).putExtra("data", "1"));
        AdapterView<?> all = ((PullToRefreshListView)
                reviews.findViewById(R.id.evaluete_lv)).getRefreshableView();
        AppRun.await(() -> count(all) == 2);
        // by now the left page's reviews came too: they are dropped, not reported as a failure
        assertFalse(ShadowToast.showedToast("数据加载失败"));
        assertEquals("印刷清晰", text(all.getAdapter().getView(0, null, (ViewGroup) all), R.id.rb_context));

        // share through the share board
        detail.findViewById(R.id.fxiang).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        board.getListView().performItemClick(null, 0, 0);
        assertEquals("https://shop.example/mall/goodsdetail.html?id=5", ShareAction.getLastShare().url);
        assertEquals(" 分享成功", ShadowToast.getTextOfLatestToast());

        // the first banner leads to a category page: its first goods as the header, the others below
        home.onItemClick(0);
        Ipd_stairDetailActivity stair = AppRun.next(Ipd_stairDetailActivity.class);
        GridView rest = grid(stair, R.id.ipd_secound_grid_view);
        AppRun.await(() -> rest.getAdapter() != null && rest.getAdapter().getCount() > 2);
        assertEquals("小熊刷牙绘本", text(header(stair, R.id.ipd_secound_grid_view), R.id.name_tv));
        assertEquals(2 + 3, rest.getAdapter().getCount());
    }

    private static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }

    @Test
    public void aUserNotLoggedInWhoAddsToTheCartIsSentToLogIn() {
        ShopMainActivity shop = openShop(AppRun.start());
        GridView recommended = grid(shop, R.id.lv_shoptime);
        AppRun.await(() -> recommended.getAdapter().getCount() > 2);
        clickItem(recommended, 2);
        Ipd_happytimeDetailActivity detail = AppRun.next(Ipd_happytimeDetailActivity.class);
        AppRun.await(() -> !text(detail, R.id.detail_name).isEmpty());
        detail.findViewById(R.id.jiaru_gouwuche_ll).performClick();
        Intent login = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals("com.ralroria.dilemu.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("a page seen logged out leaves no footmark", 2, store.rows("footmarks").size());
    }

    @Test
    public void searchShowsHotWordsAndTheHistoryWhichClearingEmpties() {
        ShopMainActivity shop = openShop(AppRun.startLoggedIn("13800000001", "mama1234"));
        shop.findViewById(R.id.shart).performClick();
        ShopSearchActivity search = AppRun.next(ShopSearchActivity.class);
        ViewGroup hot = search.findViewById(R.id.flowlayout_shop);
        AdapterView<?> history = search.findViewById(R.id.lv_shop_search_guide);
        AppRun.await(() -> hot.getChildCount() == 5 && count(history) > 0);
        assertEquals("绘本", text(hot.getChildAt(0), R.id.item_bt));
        // the newest search first, then the clear footer
        assertEquals(2 + 1, count(history));
        assertEquals("磁力片", ((searchHistorybean) history.getAdapter().getItem(0)).getKeyword());
        history.getAdapter().getView(2, null, history).findViewById(R.id.ipd_detal).performClick();
        AppRun.await(() -> count(history) == 1);
        assertEquals("清空记录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(store.where("searchHistories", "userId", 1).isEmpty());

        // the shop's own result screen (the app opens its joint result screen instead)
        ShopSearchResultActivity results = AppRun.open(ShopSearchResultActivity.class,
                new Intent(AppRun.app(), ShopSearchResultActivity.class)
                        .putExtra(ShopSearchResultActivity.IPD_EXTRA_KEYWORD, "书"));
        AdapterView<?> found = grid(results, R.id.pulltorefresh_search_result);
        AppRun.await(() -> count(found) == 1);
        assertEquals(Arrays.asList("洞洞书三册"), shown(found, 0, R.id.search_name));
        assertEquals("书", Store.str(store.where("searchHistories", "userId", 1).get(0), "keyword"));
    }

    @Test
    public void theCategoryTabHomeNothingCreatesShowsItsTabsAndScreens() {
        AppRun.startLoggedIn("13800000001", "mama1234");
        FragmentActivity host = Robolectric.buildActivity(
                FragmentActivity.class).setup().get();
        HappytimeFragment tabs = new HappytimeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        ViewPager pager = tabs.getView().findViewById(R.id.viewpager);
        AppRun.await(() -> pager.getAdapter() != null);
        // a tab per top class: those with sub-classes get a section per sub-class
        assertEquals(4, pager.getAdapter().getCount());
        TabLayoutFragment books = (TabLayoutFragment) tabs.getChildFragmentManager().getFragments().get(0);
        ListView sections = ((PullToRefreshListView)
                books.getView().findViewById(R.id.lv_happytime)).getRefreshableView();
        AppRun.await(() -> sections.getAdapter() instanceof HeaderViewListAdapter);
        assertEquals(2, ((HeaderViewListAdapter) sections.getAdapter()).getWrappedAdapter().getCount());
        // those without get the class's goods, the first one as the header
        pager.setCurrentItem(2);
        AppRun.idle();
        StairDetailFragment courses = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof StairDetailFragment && "3".equals(f.getArguments().getString("id"))) {
                courses = (StairDetailFragment) f;
            }
        }
        assertNotNull(courses);
        GridView goods = grid(courses.getView(), R.id.ipd_secound_grid_view);
        AppRun.await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 2);
        assertEquals("齿轮小工坊课程包", text(goods.getAdapter().getView(0, null, goods), R.id.name_tv));
        assertEquals(2 + 1, goods.getAdapter().getCount());

        // its search screen
        tabs.getView().findViewById(R.id.shart).performClick();
        Ipd_searchActivity search = AppRun.next(Ipd_searchActivity.class);
        EditText keyword = search.findViewById(R.id.ed_name);
        keyword.setText("积木");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView found = grid(search, R.id.ipd_detal_grid_view);
        AppRun.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        assertEquals(1, found.getAdapter().getCount());
    }

    @Test
    public void theServersRefusalsShow_moreThanTheStockAndAnUnknownGoods() {
        ShopMainActivity shop = openShop(AppRun.startLoggedIn("13800000001", "mama1234"));
        shop.findViewById(R.id.shopcart).performClick();
        Ipd_ShoppingCartActivity cart = AppRun.next(Ipd_ShoppingCartActivity.class);
        AdapterView<?> lines = (AdapterView<?>) cart.findViewById(R.id.ipd_cart_lv);
        AppRun.await(() -> count(lines) == 2);
        // the second line is a spec with 20 in stock, 2 of them in the cart
        for (long n = 3; n <= 20; n++) {
            lines.getAdapter().getView(1, null, (ViewGroup) lines).findViewById(R.id.add).performClick();
            long expected = n;
            AppRun.await(() -> cartCount(2) == expected);
        }
        lines.getAdapter().getView(1, null, (ViewGroup) lines).findViewById(R.id.add).performClick();
        AppRun.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(20, cartCount(2));
        // both lines removed: select-all is off on the empty cart
        for (int left = 1; left >= 0; left--) {
            lines.getAdapter().getView(0, null, (ViewGroup) lines).findViewById(R.id.cart_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.commit).performClick();
            int expected = left;
            AppRun.await(() -> count(lines) == expected);
        }
        assertFalse(((CompoundButton) cart.findViewById(R.id.cb_agree)).isChecked());

        // a scanned goods code the shop does not know
        AppRun.open(Ipd_happytimeDetailActivity.class, new Intent(AppRun.app(), Ipd_happytimeDetailActivity.class)
                .putExtra("type", "1").putExtra("goods_id", "999"));
        AppRun.await(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }
}
