package com.ralroria.dilemu.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

/**
 * Full list of one home section, loaded a page at a time into a PullRecycler. Subclasses give the
 * title, the adapter, the presenter and the adapter's row calls; their contract's onLoaded hands the
 * response's rows and totalCount to showPage.
 *
 * @param <P> the section's presenter
 * @param <T> the section's row type
 */
public abstract class HomeListActivity<P extends BasePresenter<?, ?>, T> extends BaseTitleActivity<P>
        implements PullRecycler.OnLoadListener {

    private final String title;
    private PullRecycler recyclerView;
    private FooterAdapter adapter;
    /**
     * Zero-based page sent to the presenter. A refresh goes back to 0 and a load-more request adds
     * one.
     */
    private int pageIndex = 0;

    protected HomeListActivity(String title) {
        this.title = title;
    }

    protected abstract FooterAdapter createAdapter();

    protected abstract P createPresenter();

    protected abstract void loadPage(int pageIndex);

    protected abstract void setItems(List<T> items);

    protected abstract void addItems(List<T> items);

    protected abstract int getDataCount();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        setTitleText(title);

        recyclerView = (PullRecycler) findViewById(R.id.pr_home_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(false);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        setPresenter(createPresenter());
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
        loadPage(pageIndex);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        recyclerView.refresh();
    }

    protected void showPage(List<T> items, int totalCount) {
        recyclerView.stopLoading();
        showContent();
        // Page 0 replaces the rows; a later page is appended to them.
        if (pageIndex == 0) {
            setItems(items);
        } else if (items != null) {
            addItems(items);
        }
        adapter.notifyDataSetChanged();
        if (getDataCount() == 0) {
            showEmpty();
        }
        // Load-more stays on while fewer rows are held than the server's totalCount.
        recyclerView.setLoadMoreEnabled(getDataCount() < totalCount);
    }

    @Override
    public void showMessage(String message) {
        recyclerView.stopLoading();
        ToastUtils.show(getApplicationContext(), message);
        // A failed load-more asks for the same page again next time.
        if (pageIndex > 0) {
            pageIndex--;
        } else if (getDataCount() == 0) {
            showNetworkError();
        }
    }

}
