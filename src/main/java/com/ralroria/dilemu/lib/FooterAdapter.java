/*
 * Base RecyclerView adapter that adds an optional footer row after the subclass's data rows.
 * Subclasses supply the data count, the data view types and the data holders. While showFooter is
 * set, the adapter adds one to the count, reports the last position as TYPE_FOOTER, builds an
 * empty footer holder for it and sends all binding through ItemViewHolder.bindData. setShowFooter
 * flips the flag and notifies RecyclerView of the single row that was inserted or removed.
 */
package com.ralroria.dilemu.lib;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.lib.log.Logger;

import java.util.List;

public abstract class FooterAdapter extends RecyclerView.Adapter{

    private class FooterViewHolder extends ItemViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    /**
     * Data view types returned by getDataViewType must differ from 100, or createItemViewHolder
     * builds a footer holder for them.
     */
    protected static final int TYPE_FOOTER = 100;
    protected boolean showFooter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder, which returns an
        // ItemViewHolder.
        bindViewHolder((ItemViewHolder) holder,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position,
            List payloads) {
        bindViewHolder((ItemViewHolder) holder,position,payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? createFooterViewHolder(parent) : createDataViewHolder(parent,viewType);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // RecyclerView binds through the payloads overload of onBindViewHolder, which is
        // overridden above, so this method is not reached from there and only logs.
        Logger.debug("onBindViewHolder is not payloads");
    }

    public void bindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With 10 data rows and the footer shown, the count is 11 and position 10 is the
            // footer. In a staggered grid the footer is made full span so it stretches across all
            // columns instead of filling one.
            if (showFooter && position == getItemCount() - 1) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams)
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            holder.bindData(position);
        } else {
            holder.bindData(position,payloads);
        }
    }

    @Override
    public int getItemCount() {

        int dataCount = getDataCount();
        dataCount = showFooter ? dataCount + 1 : dataCount;
        return dataCount;
    }

    @Override
    public int getItemViewType(int position) {

        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getDataViewType(position);
    }

    protected abstract int getDataCount();

    protected abstract ItemViewHolder createDataViewHolder(ViewGroup parent, int dataType);

    protected ItemViewHolder createFooterViewHolder(ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.widget_pull_to_refresh_footer, parent, false);
        return new FooterViewHolder(view);
    }

    protected int getDataViewType(int position) {

        return 0;
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
        // Both notifications target the footer's index, which equals the data count. With 10 rows,
        // showing inserts at 10 (count becomes 11) and hiding removes at 10 (count becomes 10).
        // The call notifies whatever the previous value was, so it should only be made when the
        // flag actually changes.
        if (show) {
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean isFooterPosition(int position) {
        return showFooter && position == getItemCount() - 1;
    }

    public boolean isFullSpan(int position){
        return false;
    }
}
