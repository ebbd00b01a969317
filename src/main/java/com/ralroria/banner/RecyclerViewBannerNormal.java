package com.ralroria.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Full-width looping banner with a row of page dots at the bottom. Auto playing is on by default;
 * setPlaying pauses and resumes it, e.g. when the screen is hidden and shown again.
 */
public class RecyclerViewBannerNormal extends BannerLayout {

    /**
     * Height as a share of the width when the layout does not fix the height.
     */
    private static final float DEFAULT_HEIGHT_RATIO = 0.5f;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float dotSpacing;
    private final float dotBottomMargin;

    public RecyclerViewBannerNormal(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        dotRadius = 3 * density;
        dotSpacing = 12 * density;
        dotBottomMargin = 10 * density;
    }

    public void setPlaying(boolean playing) {
        play(playing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * DEFAULT_HEIGHT_RATIO);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // A single page gets no dots.
        if (itemCount <= 1) {
            return;
        }
        float startX = (getWidth() - (itemCount - 1) * dotSpacing) / 2;
        float cy = getHeight() - dotBottomMargin - dotRadius;
        int selected = currentPosition % itemCount;
        for (int i = 0; i < itemCount; i++) {
            dotPaint.setColor(i == selected ? Color.WHITE : 0x80ffffff);
            canvas.drawCircle(startX + i * dotSpacing, cy, dotRadius, dotPaint);
        }
    }
}
