package com.ralroria.dilemu.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.adapter.HomeListAdapter;
import com.ralroria.dilemu.home.presenter.HomeContract;
import com.ralroria.dilemu.home.presenter.HomeListPresenter;
import com.ralroria.dilemu.http.response.home.HomeListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;

/**
 * Description: 首页. The home feed (mainpage/view) in one pull-to-refresh list: HomeListPresenter
 * loads the whole page in one request and HomeListAdapter shows its sections.
 */
public class HomeTabFragment extends BaseLazyFragment implements HomeContract.HomeListView,
        PullRecycler.OnLoadListener {

    private PullRecycler mPullRecycler;
    private HomeListAdapter adapter;
    private HomeListPresenter presenter;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle(HomeTabFragment.class.getSimpleName());
        presenter = new HomeListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_tab;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRecycler = (PullRecycler) view.findViewById(R.id.pr_home_list);
        // The layout manager goes in before the adapter, which PullRecycler hands to it.
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(getContext()));
        mPullRecycler.setOnRefreshListener(this);
        // The feed is one unpaged response, so there is no load-more.
        mPullRecycler.setLoadMoreEnabled(false);
        adapter = new HomeListAdapter(getContext());
        mPullRecycler.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        // The first page comes through the widget's refresh, which calls onLoad.
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int loadState) {
        presenter.loadHome();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        mPullRecycler.refresh();
    }

    @Override
    public void onLoaded(HomeListResponse response) {
        setLoaded(true);
        mPullRecycler.stopLoading();
        showContent();
        // setListResponse does not notify, so the list is refreshed here.
        adapter.setListResponse(response);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        Logger.withCallerInfo(msg);
        mPullRecycler.stopLoading();
        // Before the first success the error view with its retry is shown; a failed pull on a
        // loaded feed keeps the feed.
        if (!loaded) {
            showNetworkError();
        }
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The pager can make the page visible before its view exists.
        if (adapter != null) {
            adapter.startAutoPlay();
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        if (adapter != null) {
            adapter.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }
}
