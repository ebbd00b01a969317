/*
 * Supplies a two-column MyGrideView as the refreshable view; since it is an AbsListView, the base
 * class uses its list-based top and end checks and its scroll-idle load-more.
 */
package com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.view.MyGrideView;

/**
 * Pull-to-refresh around a two-column MyGrideView (a header added to it takes positions 0 and 1).
 */
public class PullToRefreshGridView extends PullToRefreshBase<MyGrideView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyGrideView createRefreshableView(Context context) {
        MyGrideView grid = new MyGrideView(context);
        grid.setNumColumns(2);
        return grid;
    }
}
