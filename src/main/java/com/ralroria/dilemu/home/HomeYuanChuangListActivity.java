package com.ralroria.dilemu.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.adapter.ReDianYuanChuangAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.YuanChuangPresenter;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

/**
 * Full list behind the footer of the home "独家干货" section. Rows open ReDianYuanChuangWebActivity.
 */
public class HomeYuanChuangListActivity extends BaseTitleActivity<YuanChuangPresenter> implements
        HomeContract.YuanChuangListView, PullRecycler.OnLoadListener {

    private PullRecycler recyclerView;
    private ReDianYuanChuangAdapter adapter;
    /**
     * Zero-based page sent to the presenter. A refresh goes back to 0 and a load-more request adds
     * one.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        setTitleText("独家干货");

        recyclerView = (PullRecycler) findViewById(R.id.pr_home_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        adapter = new ReDianYuanChuangAdapter(this, null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        setPresenter(new YuanChuangPresenter(this));
        // The first page is requested through the widget's refresh.
        recyclerView.refresh();
    }

    @Override
    public void onLoad(int loadState) {
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        presenter.loadPage(pageIndex);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        recyclerView.refresh();
    }

    @Override
    public void onLoaded(HomeYuanChuangListResponse response) {
        recyclerView.stopLoading();
        showContent();
        // Page 0 replaces the rows; a later page is appended to them.
        if (pageIndex == 0) {
            adapter.setItems(response.reDianYuanChuangList);
        } else if (response.reDianYuanChuangList != null) {
            adapter.addItems(response.reDianYuanChuangList);
        }
        adapter.notifyDataSetChanged();
        if (adapter.getDataCount() == 0) {
            showEmpty();
        }
        // Load-more stays on while fewer rows are held than the server's totalCount.
        recyclerView.setLoadMoreEnabled(adapter.getDataCount() < response.totalCount);
    }

    @Override
    public void showMessage(String message) {
        recyclerView.stopLoading();
        ToastUtils.show(getApplicationContext(), message);
        // A failed load-more asks for the same page again next time.
        if (pageIndex > 0) {
            pageIndex--;
        } else if (adapter.getDataCount() == 0) {
            showNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
