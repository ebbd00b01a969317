package com.garlaren.east.jumpboxlibrary.com.jumpbox.jumpboxlibrary.pulltorefresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    /** Divider height in px; call it after setDividercolor, which resets the height. */
    public void setMyDividerHeight(int height) {
        getRefreshableView().setDividerHeight(height);
    }

    /** Divider of one colour, given as a colour resource. */
    public void setDividercolor(int colorRes) {
        getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(colorRes)));
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /** Scrolls the list so that this item is the first one shown. */
    public void setPostion(int position) {
        getRefreshableView().setSelection(position);
    }
}
