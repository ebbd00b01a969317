/*
 * Shows the home "线下活动" section as a paged list. HomeListActivity runs the paging,
 * HuoDongPresenter fetches each page, and XianXiaHuoDongAdapter holds the rows, which this class
 * wires together.
 */
package com.ralroria.dilemu.home;

import com.ralroria.dilemu.home.adapter.XianXiaHuoDongAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.HuoDongPresenter;
import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.http.response.home.HomeHuoDongListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;

import java.util.List;

/**
 * Full list behind the "more" link of the home "线下活动" section. Rows open
 * XianXiaHuoDongWebActivity.
 */
public class HomeHuoDongListActivity extends HomeListActivity<HuoDongPresenter, HomeXianXiaHuoDongItem> implements
        HomeContract.HuoDongListView {

    /**
     * Kept as its concrete type for setItems, addItems and getDataCount; it is set in
     * createAdapter, which HomeListActivity calls in onCreate before any page loads.
     */
    private XianXiaHuoDongAdapter adapter;

    public HomeHuoDongListActivity() {
        // Title shown in the bar by HomeListActivity.onCreate.
        super("线下活动");
    }

    @Override
    protected FooterAdapter createAdapter() {
        // Starts with a null list; the first page arrives through setItems.
        adapter = new XianXiaHuoDongAdapter(this, null);
        return adapter;
    }

    @Override
    protected HuoDongPresenter createPresenter() {
        return new HuoDongPresenter(this);
    }

    @Override
    protected void loadPage(int pageIndex) {
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void setItems(List<HomeXianXiaHuoDongItem> items) {
        adapter.setItems(items);
    }

    @Override
    protected void addItems(List<HomeXianXiaHuoDongItem> items) {
        adapter.addItems(items);
    }

    @Override
    protected int getDataCount() {
        return adapter.getDataCount();
    }

    @Override
    public void onLoaded(HomeHuoDongListResponse response) {
        // showPage replaces the rows on page 0 and appends them on later pages. It keeps load-more
        // on while the adapter holds fewer rows than totalCount.
        showPage(response.xianXiaHuoDongList, response.totalCount);
    }
}
