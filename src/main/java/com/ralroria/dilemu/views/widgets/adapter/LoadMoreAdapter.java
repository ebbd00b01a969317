/*
 * Base RecyclerView adapter that appends an optional load-more footer after the subclass's data
 * and gives position 0 a header placeholder type. Subclasses supply the data count and item view
 * holders. The adapter picks the holder by view type and adds one row to the count while the
 * footer is shown. Footer visibility changes go through setShowFooter so the RecyclerView is
 * notified.
 */
package com.ralroria.dilemu.views.widgets.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.R;

public abstract class LoadMoreAdapter <T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Because getItemViewType is final, all other rows get the base adapter's default type.
     */
    protected static final int TYPE_FOOTER = 100;
    private static final int TYPE_HEADER = -1616;
    private View headerView;

    protected boolean showFooter;


    @Override
    public final  RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is one bare View, created on first use and added to the parent directly, then
        // reused for every header holder.
        if (viewType == TYPE_HEADER) {
            if(headerView == null) {
                headerView = new View(parent.getContext());
                parent.addView(headerView);
            }
            return new PlaceholderViewHolder(headerView);
        } else if(viewType == TYPE_FOOTER) {
            return createFooterViewHolder(parent);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        if(showFooter) {
            // Once the flag is set the count already includes the footer, so with 10 data rows it
            // sits at 10; when hidden the count drops to 10, which is also where the footer was.
            notifyItemInserted(getItemCount() - 1);
        } else {
            notifyItemRemoved(getItemCount());
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The footer check runs first, so with no data and the footer shown, position 0 is the
        // footer. Otherwise position 0 always gets the header type, even though it is counted in
        // getDataCount.
        return (showFooter && position == getItemCount() - 1) ? TYPE_FOOTER : (position == 0) ? TYPE_HEADER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The header placeholder does not add a row; only the footer adds one.
        return getDataCount() + (showFooter ? 1 : 0);
    }

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        // The layout is inflated without attaching, since RecyclerView attaches holder views
        // itself.
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_pull_to_refresh_footer, parent, false);
        return new FooterViewHolder(footerView);
    }

    public abstract T createItemViewHolder(ViewGroup parent, int viewType);

    protected abstract int getDataCount();

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public PlaceholderViewHolder(View headerView) {
            super(headerView);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
