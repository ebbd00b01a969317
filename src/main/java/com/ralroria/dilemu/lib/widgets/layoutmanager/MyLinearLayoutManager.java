/*
 * Adapts LinearLayoutManager to VisibleRangeLayoutManager, taking both ends of the visible range
 * from the layout's own first and last visible item positions. Span setup is accepted but does
 * nothing, so callers can invoke it whichever manager they hold.
 */
package com.ralroria.dilemu.lib.widgets.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralroria.dilemu.lib.FooterAdapter;

public class MyLinearLayoutManager extends LinearLayoutManager implements VisibleRangeLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public RecyclerView.LayoutManager asLayoutManager() {
        return this;
    }

    @Override
    public int getFirstVisiblePosition() {
        return findFirstVisibleItemPosition();
    }

    @Override
    public int getLastVisiblePosition() {
        return findLastVisibleItemPosition();
    }

    /**
     * Left empty because a linear list has no spans, so no span lookup is installed for the footer
     * adapter.
     */
    @Override
    public void setSpanSizeProvider(FooterAdapter adapter) {
    }
}
