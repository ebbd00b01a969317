/*
 * Draws one filled circle per page in a single centred row. setItemCount changes the number of
 * dots and asks for a new measure, while setCurrentPosition only redraws with a different
 * highlighted dot. onMeasure asks for room for the dots and their gaps, and onDraw centres the row
 * in whatever size the view is given. If the position is outside 0 to itemCount - 1, every dot is
 * drawn half transparent.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralroria.dilemu.lib.util.DensityUtils;

/**
 * Row of page dots, centred horizontally. The dot of the current page is drawn opaque and the
 * others half transparent.
 */
public class SlideIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemCount;
    private int currentPosition;
    private float radius;
    private float dotSpacing;

    public SlideIndicator(Context context) {
        this(context, null);
    }

    public SlideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dp2px(context, 4);
        // Centre-to-centre distance: dots 8dp wide with an 8dp gap.
        dotSpacing = radius * 4;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is n dots of 2 * radius plus n - 1 gaps of 2 * radius, so 3 dots with a 4px
        // radius need 24 + 16 = 40px plus padding; zero dots need only the padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + itemCount * radius * 2 + Math.max(0, itemCount - 1) * radius * 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount <= 0) {
            return;
        }
        // The distance from the first dot's centre to the last one's. startX is the first centre,
        // so with 3 dots, radius 4 and a 40px content width: rowWidth = 32, startX = (40 - 32) / 2
        // = 4, and the centres fall at 4, 20 and 36.
        float rowWidth = (itemCount - 1) * dotSpacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float startX = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == currentPosition ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(startX + i * dotSpacing, cy, radius, paint);
        }
    }
}
