package com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views. Each header fills one whole row: its first cell holds the header at
 * the grid's full width, the other cells of the row stay empty. Positions count these cells, so
 * with two columns one header takes positions 0 and 1.
 */
public class MyGrideView extends GridView {

    /** One full-width holder per header, in the order added. */
    private final List<FrameLayout> mHeaders = new ArrayList<>();
    private HeaderAdapter mAdapter;

    public MyGrideView(Context context) {
        super(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    public void addHeaderView(View view) {
        FrameLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        mHeaders.add(holder);
        if (mAdapter == null) {
            // The header shows before the grid's own adapter is set.
            setAdapter(null);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    public void removeHeaderView(View view) {
        for (int i = 0; i < mHeaders.size(); i++) {
            FrameLayout holder = mHeaders.get(i);
            if (holder.getChildAt(0) == view) {
                holder.removeView(view);
                mHeaders.remove(i);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** Measures itself at the grid's inner width instead of one column's. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MyGrideView.this.getMeasuredWidth() - MyGrideView.this.getPaddingLeft() - MyGrideView.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Empty cell beside a header, as tall as the header so the row below starts under it. */
    private static class HeaderFiller extends View {
        private final View mHeader;

        HeaderFiller(Context context, View header) {
            super(context);
            mHeader = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
        }
    }

    /** Puts the header cells before the items of the grid's own adapter. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
        }

        private int headerCells() {
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + (mInner == null ? 0 : mInner.getCount());
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            return position < cells ? null : mInner.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : mInner.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return mInner != null && mInner.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mHeaders.isEmpty() && (mInner == null || mInner.areAllItemsEnabled());
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            return position >= cells && mInner.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return mInner == null ? 1 : mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            // Header cells are never recycled: each header keeps its own holder.
            return position < cells ? IGNORE_ITEM_VIEW_TYPE : mInner.getItemViewType(position - cells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position < cells) {
                FrameLayout holder = mHeaders.get(position / columns());
                return position % columns() == 0 ? holder : new HeaderFiller(parent.getContext(), holder);
            }
            return mInner.getView(position - cells, convertView, parent);
        }

        // The grid's observer also watches the inner adapter, so its notifyDataSetChanged reaches
        // the grid.
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            if (mInner != null) {
                mInner.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (mInner != null) {
                mInner.unregisterDataSetObserver(observer);
            }
        }
    }
}
