/*
 * Reserves height pixels below each item that is not last, in getItemOffsets, then paints a
 * rectangle into that gap in onDraw. isLast decides both steps, so the space and the line always
 * match. Builder starts from a 1-pixel DEFAULT_COLOR line with no padding, and build passes its
 * values to the private constructor.
 */
package com.ralroria.dilemu.lib.widgets.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider line under every item of a vertical list except the last. Height and left padding are in
 * pixels; the padded part stays empty. create() gives the default 1px light grey line; Builder
 * sets color, height and padding.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_COLOR = 0xffeeeeee;

    private final Paint paint = new Paint();
    private final int height;
    private final int paddingLeft;

    /**
     * Reached only through Builder.build, which create also uses.
     */
    private ListDividerDecoration(int color, int height, int paddingLeft) {
        paint.setColor(color);
        this.height = height;
        this.paddingLeft = paddingLeft;
    }

    public static ListDividerDecoration create(Context context) {
        return new Builder(context).build();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Leaving the last item without an offset puts no gap after the end of the list.
        if (!isLast(view, parent)) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The line runs from the list's left padding plus paddingLeft to the inner right edge. The
        // padded strip shows whatever lies behind.
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only child views currently laid out are visited, so items off screen cost nothing.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the margin and the translation makes the line follow an animating item.
            // Example: bottom 200, margin 4, translationY 10.4 give top 214, so a 1-pixel line
            // covers 214 to 215.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // With no adapter every view counts as last, so nothing is offset or drawn. A view with no
        // adapter position yields -1 and counts as last only when the adapter is empty.
        return adapter == null || position == adapter.getItemCount() - 1;
    }

    /**
     * colorRes, colorResId, setColorResource and color all take a color resource id; size and
     * setHeight both set the line height in pixels.
     */
    public static class Builder {

        private final Context context;
        private int color = DEFAULT_COLOR;
        /**
         * Line height in pixels, not dp.
         */
        private int height = 1;
        private int paddingLeft;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorRes(int colorResId) {
            // Takes a resource id and resolves it to a color at once with the builder's context,
            // not a raw ARGB value.
            this.color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        public Builder colorResId(int colorResId) {
            return colorRes(colorResId);
        }

        public Builder setColorResource(int colorResId) {
            return colorRes(colorResId);
        }

        public Builder color(int colorResId) {
            return colorRes(colorResId);
        }

        public Builder size(int height) {
            this.height = height;
            return this;
        }

        public Builder setHeight(int height) {
            return size(height);
        }

        /**
         * In pixels, added to the list's own left padding in onDraw.
         */
        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public ListDividerDecoration build() {
            return new ListDividerDecoration(color, height, paddingLeft);
        }
    }
}
