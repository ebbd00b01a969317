/*
 * Fills the shared HomeListActivity paging screen with one home section's items. The base class
 * asks this class for an adapter and a presenter, then calls loadPage with a page index, which is
 * passed on to YuErDaXiaoShiPresenter. The presenter answers through onLoaded, and the items and
 * total count go back to the base class through showPage. setItems, addItems and getDataCount all
 * act on the single adapter built in createAdapter, so that method has to run before any of them.
 */
package com.ralroria.dilemu.home;

import com.ralroria.dilemu.home.adapter.YuErDaXiaoShiAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.YuErDaXiaoShiPresenter;
import com.ralroria.dilemu.http.model.HomeYuErDaXiaoShiItem;
import com.ralroria.dilemu.http.response.home.HomeYuErDaXiaoShiListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;

import java.util.List;

/**
 * Full list behind the footer of the home "熊孩子系列" section. Rows open YuErDaXiaoShiWebActivity.
 */
public class HomeYuErDaXiaoShiListActivity extends HomeListActivity<YuErDaXiaoShiPresenter, HomeYuErDaXiaoShiItem> implements
        HomeContract.YuErDaXiaoShiListView {

    /**
     * Assigned only in createAdapter; every list method below dereferences it.
     */
    private YuErDaXiaoShiAdapter adapter;

    public HomeYuErDaXiaoShiListActivity() {
        // The section name is handed to HomeListActivity's constructor.
        super("熊孩子系列");
    }

    @Override
    protected FooterAdapter createAdapter() {
        adapter = new YuErDaXiaoShiAdapter(this, null);
        return adapter;
    }

    @Override
    protected YuErDaXiaoShiPresenter createPresenter() {
        return new YuErDaXiaoShiPresenter(this);
    }

    @Override
    protected void loadPage(int pageIndex) {
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void setItems(List<HomeYuErDaXiaoShiItem> items) {
        adapter.setItems(items);
    }

    @Override
    protected void addItems(List<HomeYuErDaXiaoShiItem> items) {
        adapter.addItems(items);
    }

    @Override
    protected int getDataCount() {
        return adapter.getDataCount();
    }

    @Override
    public void onLoaded(HomeYuErDaXiaoShiListResponse response) {
        // The page's items and the response's total count go together to the base class's paging
        // logic.
        showPage(response.yuErDaXiaoShiList, response.totalCount);
    }
}
