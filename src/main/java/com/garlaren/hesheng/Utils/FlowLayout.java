package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局 for the hot search words: children wrap into rows. After relayoutToCompress() the rows
 * are packed: each child goes into the first row that still has room for it, so short words fill
 * the gaps that longer words left at the ends of earlier rows.
 */
public class FlowLayout extends MyViewGroup {

    private boolean compress;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Packs the rows from now on (also for children added later) and lays them out again.
     */
    public void relayoutToCompress() {
        compress = true;
        requestLayout();
    }

    @Override
    protected List<List<View>> buildRows(List<View> children, int maxRowWidth) {
        if (!compress) {
            return super.buildRows(children, maxRowWidth);
        }
        List<List<View>> rows = new ArrayList<>();
        for (View child : children) {
            List<View> target = null;
            for (List<View> row : rows) {
                if (rowWidth(row) + getSpacing() + child.getMeasuredWidth() <= maxRowWidth) {
                    target = row;
                    break;
                }
            }
            if (target == null) {
                target = new ArrayList<>();
                rows.add(target);
            }
            target.add(child);
        }
        return rows;
    }
}
