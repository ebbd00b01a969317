/*
 * Lays out tag chips in rows that wrap. setTags rebuilds one TextView child for each string, and
 * each child reports its list index when clicked. onMeasure and onLayout go through the visible
 * children with the same wrapping test, one to add up the size and the other to place them. A tag
 * wider than a row is cut to the row width and sits alone on its row.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.List;

/**
 * Tags laid out left to right, wrapping to a new row when a tag does not fit. A click reports the
 * tag's index in the list given to setTags.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private OnTagClickListener tagClickListener;
    private int horizontalSpacing;
    private int verticalSpacing;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpacing = DensityUtils.dp2px(context, 10);
        verticalSpacing = DensityUtils.dp2px(context, 10);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Replaces all tags with one view per string.
     */
    public void setTags(List<String> tags) {
        // This runs before the null check, so passing null clears the tags.
        removeAllViews();
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            addView(createTagView(tags.get(i), i));
        }
    }

    private TextView createTagView(String text, final int position) {
        Context context = getContext();
        TextView tagView = new TextView(context);
        tagView.setText(text);
        tagView.setSingleLine(true);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tagView.setTextColor(getResources().getColor(R.color.text_content));
        int paddingH = DensityUtils.dp2px(context, 12);
        int paddingV = DensityUtils.dp2px(context, 5);
        tagView.setPadding(paddingH, paddingV, paddingH, paddingV);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dp2px(context, 14));
        background.setStroke(DensityUtils.dp2px(context, 1), getResources().getColor(R.color.divider));
        tagView.setBackgroundDrawable(background);

        // The listener field is read at click time, so a listener set after setTags still receives
        // the clicks.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) {
                    tagClickListener.onTagClick(position);
                }
            }
        });
        return tagView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag goes on one row.
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        // rowWidth and rowHeight track the current row. usedWidth is the widest row so far, and
        // usedHeight is the total height of the finished rows plus their gaps.
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // An oversized tag is counted at the full row width, the same width it is cut to in
            // onLayout.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRowWidth);
            int childHeight = child.getMeasuredHeight();
            // A tag wraps only when the row already holds one, so no row is ever empty. Example:
            // with a 200px row, 10px spacing and tags 120px and 80px wide, 120 + 10 + 80 = 210 >
            // 200, so the second tag starts a new row.
            if (rowWidth > 0 && rowWidth + horizontalSpacing + childWidth > maxRowWidth) {
                usedHeight += rowHeight + verticalSpacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Spacing is added only between tags, never before the first one in a row.
            rowWidth += (rowWidth > 0 ? horizontalSpacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        // The last row is added without a trailing gap. With no visible children both totals stay
        // 0, so the size is just the padding.
        usedHeight += rowHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = usedHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // This clips to the content width, matching the limit used in onMeasure.
            int childWidth = Math.min(child.getMeasuredWidth(), maxRight - getPaddingLeft());
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous tag, so this is the same test as
            // rowWidth + horizontalSpacing + childWidth > maxRowWidth in onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + horizontalSpacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
