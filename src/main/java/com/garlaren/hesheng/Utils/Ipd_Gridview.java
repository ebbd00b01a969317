package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows (no scrolling of its own), for grids inside list rows and
 * scroll views.
 */
public class Ipd_Gridview extends GridView {

    public Ipd_Gridview(Context context) {
        super(context);
    }

    public Ipd_Gridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ipd_Gridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
