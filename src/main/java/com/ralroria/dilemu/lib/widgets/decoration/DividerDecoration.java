package com.ralroria.dilemu.lib.widgets.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for grids: every item gets half the space (in dp) on each side, so neighbours are
 * one space apart and each column uses up one space of the width.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SPACE_DP = 2;

    private final int halfSpace;

    public DividerDecoration(Context context) {
        this(context, DEFAULT_SPACE_DP);
    }

    public DividerDecoration(Context context, int spaceDp) {
        float density = context.getResources().getDisplayMetrics().density;
        this.halfSpace = Math.round(spaceDp * density / 2F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
