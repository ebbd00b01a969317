/*
 * Measures every visible child, splits the children into left-to-right rows that fit the available
 * width, and sizes itself to the widest row and the summed row heights plus gaps. onMeasure stores
 * the rows it finds, and onLayout reuses them to place children at their measured sizes, so layout
 * relies on a measure pass having run first.
 */
package com.garlaren.hesheng.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.garlaren.hesheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new row when the next child does not fit,
 * with a fixed gap between children and between rows (spec value tags of a goods property).
 */
public class MyViewGroup extends ViewGroup {

    private final int spacing;
    /**
     * Filled by onMeasure and read by onLayout; it is empty until the first measure, so a layout
     * before that places nothing.
     */
    private List<List<View>> rows = new ArrayList<>();

    public MyViewGroup(Context context) {
        this(context, null);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = getResources().getDimensionPixelSize(R.dimen.ipd_tag_spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits, so all children end up in one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children are neither measured nor put in a row, so they take no space and add
            // no gap.
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            children.add(child);
        }
        rows = buildRows(children, maxRowWidth);

        int contentWidth = 0;
        int contentHeight = 0;
        for (List<View> row : rows) {
            contentWidth = Math.max(contentWidth, rowWidth(row));
            contentHeight += rowHeight(row);
        }
        // n rows have n - 1 gaps: three rows 40 px tall with spacing 8 give 120 + 16 = 136.
        if (rows.size() > 1) {
            contentHeight += spacing * (rows.size() - 1);
        }
        // An exact width is taken as given; otherwise the width is the widest row plus padding,
        // capped by the limit under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : contentWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Splits the measured children into rows no wider than maxRowWidth, keeping their order.
     */
    protected List<List<View>> buildRows(List<View> children, int maxRowWidth) {
        List<List<View>> result = new ArrayList<>();
        List<View> row = new ArrayList<>();
        for (View child : children) {
            // With maxRowWidth 200, spacing 10 and widths 90, 90, 50: 90 + 10 + 90 = 190 fits,
            // then 190 + 10 + 50 = 250 does not, giving rows [90, 90] and [50]. The non-empty
            // check puts a child wider than the limit alone on its own row instead of emitting an
            // empty row.
            if (!row.isEmpty() && rowWidth(row) + spacing + child.getMeasuredWidth() > maxRowWidth) {
                result.add(row);
                row = new ArrayList<>();
            }
            row.add(child);
        }
        if (!row.isEmpty()) {
            result.add(row);
        }
        return result;
    }

    /**
     * Width of a row's children with the gaps between them.
     */
    protected int rowWidth(List<View> row) {
        int width = 0;
        for (View child : row) {
            width += child.getMeasuredWidth();
        }
        // Gaps only go between children, so n children add n - 1 spacings.
        return row.isEmpty() ? 0 : width + spacing * (row.size() - 1);
    }

    /**
     * A row is as tall as its tallest child; shorter children sit at the row's top in onLayout.
     */
    private int rowHeight(List<View> row) {
        int height = 0;
        for (View child : row) {
            height = Math.max(height, child.getMeasuredHeight());
        }
        return height;
    }

    /**
     * The gap put between children and between rows.
     */
    protected int getSpacing() {
        return spacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (List<View> row : rows) {
            int left = getPaddingLeft();
            for (View child : row) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + spacing;
            }
            // Steps down by the same row height and gap that onMeasure summed, so the laid-out
            // rows match the measured height.
            top += rowHeight(row) + spacing;
        }
    }
}
