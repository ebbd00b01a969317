/*
 * Adapts StaggeredGridLayoutManager to VisibleRangeLayoutManager. Each span tracks its own last
 * visible item, so the last position is reduced from a per-span array. The first position is fixed
 * at 0 and span setup is a no-op.
 */
package com.ralroria.dilemu.lib.widgets.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

import com.ralroria.dilemu.lib.FooterAdapter;

public class MyStaggeredGridLayoutManager extends StaggeredGridLayoutManager implements VisibleRangeLayoutManager {

    public MyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public MyStaggeredGridLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    public int getLastVisiblePosition() {
        // Passing null lets the library allocate one slot per span. A span with no visible child
        // reports RecyclerView.NO_POSITION (-1), so results [-1, 4] give 4.
        int[] into = findLastVisibleItemPositions(null);
        // Report the highest last visible position across all spans.
        int last = into[0];
        for (int position : into) {
            last = Math.max(last, position);
        }
        return last;
    }

    @Override
    public void setSpanSizeProvider(FooterAdapter adapter) {

    }
}
