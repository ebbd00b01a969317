/*
 * Adapts GridLayoutManager to VisibleRangeLayoutManager, so callers can hold any of the custom
 * layout managers through one type and ask each for its visible range and span setup. The first
 * visible position is fixed at 0, while the last comes from the grid's own measurement.
 */
package com.ralroria.dilemu.lib.widgets.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.widgets.GridSpanSizeLookup;

public class MyGridLayoutManager extends GridLayoutManager implements VisibleRangeLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public MyGridLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    /**
     * Reports 0 without asking the layout, so callers get the start of the adapter rather than the
     * first item on screen.
     */
    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    /**
     * Installs a GridSpanSizeLookup for the footer adapter. The span count is read once, at the
     * moment of this call, and passed in as a value.
     */
    @Override
    public void setSpanSizeProvider(FooterAdapter adapter) {
        setSpanSizeLookup(new GridSpanSizeLookup(adapter, getSpanCount()));
    }
}
