/*
 * Fills the shared HomeListActivity paging screen with one home section's items. The base class
 * asks this class for an adapter and a presenter, then calls loadPage with a page index, which is
 * passed on to YuanChuangPresenter. The presenter answers through onLoaded, and the items and
 * total count go back to the base class through showPage. setItems, addItems and getDataCount all
 * act on the single adapter built in createAdapter, so that method has to run before any of them.
 */
package com.ralroria.dilemu.home;

import com.ralroria.dilemu.home.adapter.ReDianYuanChuangAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.YuanChuangPresenter;
import com.ralroria.dilemu.http.model.HomeReDianYuanChuangItem;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;

import java.util.List;

/**
 * Full list behind the footer of the home "独家干货" section. Rows open ReDianYuanChuangWebActivity.
 */
public class HomeYuanChuangListActivity extends HomeListActivity<YuanChuangPresenter, HomeReDianYuanChuangItem> implements
        HomeContract.YuanChuangListView {

    /**
     * Assigned only in createAdapter; every list method below dereferences it.
     */
    private ReDianYuanChuangAdapter adapter;

    public HomeYuanChuangListActivity() {
        // The section name is handed to HomeListActivity's constructor.
        super("独家干货");
    }

    @Override
    protected FooterAdapter createAdapter() {
        adapter = new ReDianYuanChuangAdapter(this, null);
        return adapter;
    }

    @Override
    protected YuanChuangPresenter createPresenter() {
        return new YuanChuangPresenter(this);
    }

    @Override
    protected void loadPage(int pageIndex) {
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void setItems(List<HomeReDianYuanChuangItem> items) {
        adapter.setItems(items);
    }

    @Override
    protected void addItems(List<HomeReDianYuanChuangItem> items) {
        adapter.addItems(items);
    }

    @Override
    protected int getDataCount() {
        return adapter.getDataCount();
    }

    @Override
    public void onLoaded(HomeYuanChuangListResponse response) {
        // The page's items and the response's total count go together to the base class's paging
        // logic.
        showPage(response.reDianYuanChuangList, response.totalCount);
    }
}
