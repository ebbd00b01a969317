/*
 * Lazy-loading list fragment that supplies fragment_base_list as its layout and, in onViewCreated,
 * wires a PullRecycler using overridable hooks for the adapter, layout manager and item
 * decoration. ItemListAdapter counts rows from items and delegates view holders, view types and
 * full-span rows to the fragment. pageIndex, loadingComplete and selectedIndex hold paging and
 * selection state for subclasses, and the fragment itself is the recycler's load listener.
 */
package com.ralroria.dilemu.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.lib.widgets.layoutmanager.VisibleRangeLayoutManager;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseLazyFragment
        implements PullRecycler.OnLoadListener {
    protected PullRecycler recycler;
    protected List<T> items;
    protected FooterAdapter adapter;
    protected int pageIndex = 0;
    private boolean loadingComplete = false;
    protected int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = (PullRecycler) view.findViewById(R.id.pullRecycler);
        // Must run before setAdapter, and an override must assign the adapter field, or a null
        // adapter is set.
        createAdapter();
        recycler.setOnRefreshListener(this);
        recycler.setLayoutManager(createLayoutManager());
        recycler.addItemDecoration(createItemDecoration());
        recycler.setAdapter(adapter);

    }

    protected void createAdapter() {
        adapter = new ItemListAdapter();
    }

    protected VisibleRangeLayoutManager createLayoutManager() {
        // Uses the application context.
        return new MyLinearLayoutManager(getActivity().getApplicationContext());
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // A divider of size 1 in the white_divider colour.
        return new ListDividerDecoration.Builder(getContext())
                .colorResId(R.color.white_divider)
                .size(1)
                .build();
    }

    protected abstract ItemViewHolder createViewHolder(ViewGroup parent, int viewType);

    protected boolean isSpanFull(int position) {
        return false;
    }

    protected int getItemType(int position) {
        return 0;
    }

    protected void setLoadingComplete(boolean loadingComplete) {
        this.loadingComplete = loadingComplete;
    }

    protected boolean isLoadingComplete() {
        return loadingComplete;
    }

    protected void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // The whole list is rebound, so both the old and the new selected rows redraw.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showContent() {
        // Once loadingComplete is true, showContent calls are ignored and the status view keeps
        // its current state.
        if (!loadingComplete) {
            super.showContent();
        }
    }

    public class ItemListAdapter extends FooterAdapter {

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return BaseListFragment.this.createViewHolder(parent, viewType);
        }

        @Override
        protected int getDataCount() {
            // A null items list counts as 0 rows.
            return items != null ? items.size() : 0;
        }

        @Override
        protected int getDataViewType(int position) {
            return BaseListFragment.this.getItemType(position);
        }

        @Override
        public boolean isFullSpan(int position) {
            return BaseListFragment.this.isSpanFull(position);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
