/*
 * Shows the home "看视频" section as a paged list. HomeListActivity drives refresh and load-more,
 * KanShiPinPresenter fetches each page, and KanShiPinListAdapter holds the rows.
 */
package com.ralroria.dilemu.home;

import com.ralroria.dilemu.home.adapter.KanShiPinListAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.KanShiPinPresenter;
import com.ralroria.dilemu.http.model.HomeKanShiPinItem;
import com.ralroria.dilemu.http.response.home.HomeKanShiPinListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;

import java.util.List;

/**
 * Full list behind the footer of the home "看视频" section. Rows open KanShiPinWebActivity.
 */
public class HomeKanShiPinListActivity extends HomeListActivity<KanShiPinPresenter, HomeKanShiPinItem> implements
        HomeContract.KanShiPinListView {

    /**
     * Kept as its concrete type for the row calls below; it is assigned in createAdapter during
     * HomeListActivity.onCreate, before the first load.
     */
    private KanShiPinListAdapter adapter;

    public HomeKanShiPinListActivity() {
        // Title that HomeListActivity.onCreate puts in the bar.
        super("看视频");
    }

    @Override
    protected FooterAdapter createAdapter() {
        // Created without a list; page 0 fills it through setItems.
        adapter = new KanShiPinListAdapter(this, null);
        return adapter;
    }

    @Override
    protected KanShiPinPresenter createPresenter() {
        return new KanShiPinPresenter(this);
    }

    @Override
    protected void loadPage(int pageIndex) {
        // pageIndex is zero-based: 0 on refresh, one more per load-more, and one less after a
        // failed load-more.
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void setItems(List<HomeKanShiPinItem> items) {
        adapter.setItems(items);
    }

    @Override
    protected void addItems(List<HomeKanShiPinItem> items) {
        adapter.addItems(items);
    }

    @Override
    protected int getDataCount() {
        return adapter.getDataCount();
    }

    @Override
    public void onLoaded(HomeKanShiPinListResponse response) {
        // showPage sets the rows for page 0, appends them for later pages, and enables load-more
        // only while the row count is below totalCount.
        showPage(response.kanShiPinList, response.totalCount);
    }
}
