package com.ralroria.dilemu.charity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.presenter.CharityDetailPresenter;
import com.ralroria.dilemu.charity.presenter.CharityViews;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;

import java.util.List;

/**
 * A tab of CharityDetailFragment listing one kind of rows of a campaign, newest page first, loaded
 * a page at a time. Subclasses give the adapter, the page request and how a page reply gives its
 * rows and total; they hand the reply of their CharityDetailView callback to showPage. The
 * callbacks a tab does not use stay empty.
 *
 * @param <S> the server reply of one page
 * @param <T> the row type
 */
public abstract class CharityDetailListFragment<S, T> extends Fragment implements
        CharityViews.CharityDetailView, PullRecycler.OnLoadListener {

    private static final String ARG_CHARITY_ID = "charity_id";

    protected int charityId;
    private int pageIndex = 0;
    protected CharityDetailPresenter presenter;
    protected PullRecycler recyclerView;
    private CharityRowsAdapter<T> adapter;

    static <F extends CharityDetailListFragment<?, ?>> F withCharityId(F fragment, int charityId) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHARITY_ID, charityId);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract CharityRowsAdapter<T> createAdapter(RequestManager requestManager);

    protected abstract void loadPage(int pageIndex);

    protected abstract List<T> rowsOf(S response);

    protected abstract int totalCountOf(S response);

    /**
     * Shows the reply's total in the tab title of the parent.
     */
    protected abstract void showTotal(CharityDetailFragment parent, int totalCount);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        charityId = getArguments().getInt(ARG_CHARITY_ID);
        presenter = new CharityDetailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charity_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (PullRecycler) view.findViewById(R.id.pr_charity_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setLoadMoreEnabled(false);
        adapter = createAdapter(Glide.with(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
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

    protected void showPage(S response) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopLoading();
        // The presenter passes null for a failed load; a failed next page is asked for again.
        if (response == null) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            ToastUtils.show(getContext(), "加载失败");
            return;
        }
        if (pageIndex == 0) {
            adapter.items.clear();
        }
        List<T> rows = rowsOf(response);
        if (rows != null) {
            adapter.items.addAll(rows);
        }
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreEnabled(adapter.items.size() < totalCountOf(response));
        if (getParentFragment() instanceof CharityDetailFragment) {
            showTotal((CharityDetailFragment) getParentFragment(), totalCountOf(response));
        }
    }

    @Override
    public void showDetail(CharityDetailResponse response) {
    }

    @Override
    public void showProgress(CharityProgressResponse response) {
    }

    @Override
    public void showBlessList(CharityQueryBlessResponse response) {
    }

    @Override
    public void onBlessResult(boolean success, String message) {
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
