package com.ralroria.dilemu.lib.widgets;

import android.support.v7.widget.GridLayoutManager;

import com.ralroria.dilemu.lib.FooterAdapter;

/**
 * The footer row and the rows the adapter marks as full-span take the whole grid width; every
 * other row takes one column.
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final FooterAdapter adapter;
    private final int spanCount;

    public GridSpanSizeLookup(FooterAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isFooterPosition(position) || adapter.isFullSpan(position)) {
            return spanCount;
        }
        return 1;
    }
}
