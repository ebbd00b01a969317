/*
 * Shows search results for a keyword as a paged list inside a base list fragment, using the
 * inherited recycler, adapter and items. The keyword comes from the arguments set by newInstance,
 * or later from setKeyword. loadData and loadPage ask the presenter for the current page, and the
 * presenter answers through onBehaviorListLoaded or showMessage. The page counter and the items
 * list are shared by these methods: a new keyword resets page to 0, and a load-more event
 * increments it before the next request.
 */
package com.ralroria.dilemu.spirit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

public class SearchBehaviorFragment extends BaseListFragment<HttpBehavior> implements SpiritContract.BehaviorListCallback {

    private RequestManager glide;
    private int page = 0;
    static final String EXTRA_KEYWORD = "extra_search_keyword";
    private String keyword;

    private BehaviorSearchPresenter presenter;

    public static SearchBehaviorFragment newInstance(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEYWORD, keyword);
        SearchBehaviorFragment fragment = new SearchBehaviorFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
        // The presenter gets this fragment as its callback, and it is detached and dropped in
        // onDestroy.
        presenter = new BehaviorSearchPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh stays off. Load-more starts off and is turned on only by
        // onBehaviorListLoaded when more results remain.
        recycler.setRefreshEnabled(false);
        recycler.setLoadMoreEnabled(false);
        glide = Glide.with(getContext());
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        loadPage();
    }

    private void loadPage() {
        // Only the first page switches to the content view; later pages keep the current list on
        // screen while they load.
        if(page == 0) {
            showContent();
        }
        presenter.searchBehaviors(page, keyword);
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public void setKeyword(String keyword) {
        Logger.withCallerInfo("keyword:" + keyword);
        // A repeated keyword is ignored, so the same search is not sent twice. A new keyword
        // restarts at page 0 with load-more off until the first response decides again.
        if(!this.keyword.equals(keyword)) {
            this.keyword = keyword;
            page = 0;
            recycler.setLoadMoreEnabled(false);
            showContent();
            loadPage();
        }
    }

    @Override
    public void onLoad(int action) {
        Logger.withCallerInfo("action:" + action);
        // action 2 asks for the next page
        if(action == PullRecycler.STATE_LOADING) {
            ++page;
            loadPage();
        }
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.item_behavior_list, parent, false);
        return new BehaviorItemHolder(view);
    }


    @Override
    public void onRetry() {
        super.onRetry();
        loadPage();
    }

    /**
     * Any error is shown as a toast, and the network error view replaces the list. onRetry then
     * reloads whatever page number was current.
     */
    @Override
    public void showMessage(String msg) {
        Logger.withCallerInfo(msg);
        ToastUtils.show(getContext(), msg);
        showNetworkError();
    }

    @Override
    public void onBehaviorListLoaded(BehaviorListResponse httpBehaviors) {
        setLoaded(true);
        showContent();
        recycler.stopLoading();
        // A total of zero shows the empty-state layout and clears any earlier results.
        if(httpBehaviors.totalCount == 0) {
            showMessageRes(R.layout.status_empty_behavior);
            if(items != null) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            int size = httpBehaviors.behaviors.size();
            Logger.withCallerInfo("size:" + size);
            if(size == 0) {
                // An empty page after the first one means the end was reached, so a toast is
                // shown. An empty first page shows nothing extra.
                if(httpBehaviors.pageIndex > 0) {
                    ToastUtils.show(getContext(), "没有更多行为了");
                }
            } else {
                showContent();
                if(httpBehaviors.pageIndex > 0) {
                    items.addAll(httpBehaviors.behaviors);
                } else {
                    if(items != null) {
                        items.clear();
                    }
                    items = httpBehaviors.behaviors;
                }
                adapter.notifyDataSetChanged();
            }

            // Load-more stays on while fewer items are held than the total. Example: a total of 25
            // with 10 loaded keeps it on; once 25 are loaded it turns off.
            if(items.size() == httpBehaviors.totalCount) {
                recycler.setLoadMoreEnabled(false);
            } else {
                recycler.setLoadMoreEnabled(true);
            }
        }
    }

    private class BehaviorItemHolder extends BehaviorViewHolder {

        BehaviorItemHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected HttpBehavior getBehavior() {
            // Reads the item at the holder's current layout position rather than the position it
            // was bound with.
            return items.get(getLayoutPosition());
        }

        @Override
        public void bindData(int position) {
            bindData();
        }

        @Override
        public void onItemClick(View view, int position) {
            openDetail();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        glide.onDestroy();
        presenter.detachView();
        presenter = null;
    }
}
