/*
 * Draws three 7dp bars with random heights and redraws them every 150 ms through a runnable that
 * reposts itself. pause, resume and window-visibility changes start and stop this loop, and the
 * paused flag keeps a paused view from restarting when its window becomes visible again.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

public class MusicVisualizer extends View {

    private Random random = new Random();
    private Paint paint = new Paint();
    private boolean paused = false;

    /**
     * Reposting before invalidating keeps the loop running from a single post until
     * removeCallbacks stops it.
     */
    private Runnable barRunnable = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, 150);
            invalidate();
        }
    };

    public MusicVisualizer(Context context) {
        super(context);
        resume();
    }

    public MusicVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        resume();
    }

    public void pause() {
        paused = true;
        removeCallbacks(barRunnable);
    }

    public void resume() {
        paused = false;
        // Removing any pending copy first keeps at most one runnable queued, so repeated resume
        // calls do not speed up the redraw.
        removeCallbacks(barRunnable);
        post(barRunnable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // With n = (int)(height / 1.5), each bar is 20 to n px tall; for example, height 90 gives
        // n 60 and nextInt(41) + 20 gives 20..60. n must be at least 20 (height of about 30 px),
        // since nextInt needs a positive bound.
        canvas.drawRect(dpToPx(0),
            getHeight() - (random.nextInt((int) (getHeight() / 1.5f) - 19) + 20),
            dpToPx(7), getHeight(), paint);
        canvas.drawRect(dpToPx(10),
            getHeight() - (random.nextInt((int) (getHeight() / 1.5f) - 19) + 20),
            dpToPx(17), getHeight(), paint);
        canvas.drawRect(dpToPx(20),
            getHeight() - (random.nextInt((int) (getHeight() / 1.5f) - 19) + 20),
            dpToPx(27), getHeight(), paint);
    }

    /**
     * The value goes directly to Paint.setColor, so it is an ARGB color rather than a resource id.
     */
    public void setColor(int colorId) {
        paint.setColor(colorId);
        invalidate();
    }

    //将数值从dp转到px
    private int dpToPx(int valueInDp) {
        float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            valueInDp,
            getResources().getDisplayMetrics());
        return (int) value;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // INVISIBLE is not handled, so the loop keeps posting in that state; only GONE or pause
        // stops it.
        if (visibility == View.VISIBLE) {
            if (paused) {
                removeCallbacks(barRunnable);
            } else {
                resume();
            }
        } else if (visibility == View.GONE) {
            removeCallbacks(barRunnable);
        }
    }
}
