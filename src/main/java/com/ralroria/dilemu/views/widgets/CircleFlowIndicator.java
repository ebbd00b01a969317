/*
 * Draws a row of page dots for a banner pager, with a slightly larger, brighter dot that slides
 * between them to follow the pager's scroll. The pager reports the page width and page count
 * through setPageInfo and reports scroll positions through onPageScrolled. onDraw turns the
 * current scroll position into a horizontal offset along the row. Measurement sizes the view to
 * fit the dots unless the parent fixes its size.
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
 * 圆圈滚动条
 */
public class CircleFlowIndicator extends View implements BannerViewPager.BannerPageListener {

    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius = 10f;
    /**
     * Centre-to-centre distance between dots, set to four radii, which leaves a gap of two radii
     * between neighbours.
     */
    private float dotSpacing;
    /**
     * Added to the active dot's radius so it fully covers the inactive dot beneath it.
     */
    private float haloWidth = 0.5f;
    /**
     * Horizontal scroll in pixels, wrapped into a single pass over all pages.
     */
    private int scrollOffset = 0;
    private int count = 0;
    private int pageWidth = 0;

    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With a 4dp radius at a density of 2, radius is 8px and dotSpacing is 32px.
        radius = DensityUtils.dp2px(context, 4f);
        dotSpacing = radius + radius * 3;
        haloWidth = 0.5f;

        final int defaultFillColor = Color.WHITE;
        final int defaultPageColor = 0x4cffffff;
        final int defaultFillStyle = STYLE_FILL;
        final int defaultStrokeStyle = STYLE_FILL;

        // Both styles passed here are STYLE_FILL, so all dots are drawn filled: inactive ones in
        // translucent white, the active one in white.
        applyPaintStyles(defaultFillColor, defaultPageColor, defaultFillStyle, defaultStrokeStyle);
    }

    /**
     * Unknown style values fall back to stroke for the inactive dots and to fill for the active
     * dot.
     */
    private void applyPaintStyles(int fill, int page, int fillStyle, int strokeStyle) {
        switch (strokeStyle) {
            case STYLE_FILL:
                inactivePaint.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
            default:
                inactivePaint.setStyle(Paint.Style.STROKE);
                break;
        }
        inactivePaint.setColor(page);

        switch (fillStyle) {
            case STYLE_STROKE:
                activePaint.setStyle(Paint.Style.STROKE);
                break;
            case STYLE_FILL:
            default:
                activePaint.setStyle(Paint.Style.FILL);
                break;
        }
        activePaint.setColor(fill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int longPaddingBefore = getPaddingLeft();
        final int shortPaddingBefore = getPaddingTop();

        float startX = 0;
        // Dot centres sit one radius inside the top and left padding, so the first dot just
        // touches the padding edge.
        final float startY = shortPaddingBefore + radius;

        startX += longPaddingBefore + radius;
        //Draw the inactive dots
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float drawLong = startX + (iLoop * dotSpacing);
            canvas.drawCircle(drawLong, startY, radius, inactivePaint);
        }

        // Map the scroll offset of one page onto the spacing between two dots
        float cx = (pageWidth != 0) ? scrollOffset * dotSpacing / pageWidth : 0;
        // Example: with pageWidth 1080, scrollOffset 540 and 32px spacing, cx is 540 * 32 / 1080 =
        // 16px, halfway between the first two dots. It is drawn after the inactive dots so it lies
        // on top of them.
        canvas.drawCircle(startX + cx, startY, radius + haloWidth, activePaint);
    }

    @Override
    public void setPageInfo(int pageWidth, int count) {
        this.pageWidth = pageWidth;
        this.count = count;
        // Calls requestLayout as well as invalidate because the measured width depends on count.
        invalidate();
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, int positionOffset, int slideRate, int scrollTimes) {
        // Wrapping by the total width of all pages brings the active dot back to the first
        // position after the last page. With 3 pages of 1080px, position 3780 becomes 3780 % 3240
        // = 540, halfway from the first dot to the second. Before setPageInfo the product is zero,
        // and the position is used unchanged.
        if (count * pageWidth != 0) {
            scrollOffset = position % (count * pageWidth);
        } else {
            scrollOffset = position;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int measuredWidth = measureWidth(widthMeasureSpec);
        final int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // count * 2r + (count - 1) * 2r equals 4r * count - 2r, which is the span from the
            // first dot's left edge to the last dot's right edge at 4r spacing. With 3 dots of
            // radius 8px that is 80px, plus padding.
            result = (int) (getPaddingLeft() + getPaddingRight() + (count * 2 * radius) + (count - 1) * radius * 2);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The extra pixel matches the active dot's diameter, 2 * (radius + 0.5).
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void setFillColor(int fillColor) {
        activePaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Recolours the inactive dots, which are filled rather than stroked with the constructor's
     * styles.
     */
    public void setStrokeColor(int strokeColor) {
        inactivePaint.setColor(strokeColor);
        invalidate();
    }


}
