/*
 * Draws a round-capped arc whose start angle comes from a repeating linear ValueAnimator that runs
 * from 0 to 360 degrees. The update listener stores each value in rotation and calls
 * invalidateSelf, and draw reads rotation back. onBoundsChange sets the stroke width and the arc
 * square, so bounds must be set before the ring has any size.
 */
package com.ralroria.dilemu.lib.widgets;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Loading spinner: a three-quarter ring that turns once a second between start() and stop(). It
 * fills the bounds it is given.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    private static final long TURN_DURATION = 1000;
    private static final float SWEEP_ANGLE = 270F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator;
    private float rotation;

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff999999);
        // The values are degrees, used as the start angle of drawArc.
        animator = ValueAnimator.ofFloat(0F, 360F);
        animator.setDuration(TURN_DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields boxed Float values.
                rotation = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Example: 100x60 bounds give size 60, stroke 6 and half 27. That is a 54-pixel square
        // whose stroke reaches 30 pixels from the center, the edge of the short side.
        float size = Math.min(bounds.width(), bounds.height());
        float stroke = size / 10F;
        paint.setStrokeWidth(stroke);
        // A centered square, inset by half the stroke so the ring stays inside the bounds.
        float half = (size - stroke) / 2F;
        arcBounds.set(bounds.exactCenterX() - half, bounds.exactCenterY() - half,
                bounds.exactCenterX() + half, bounds.exactCenterY() + half);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawArc(arcBounds, rotation, SWEEP_ANGLE, false, paint);
    }

    @Override
    public void start() {
        // Repeated start calls do not restart from 0, so the ring does not jump on every
        // visibility change.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // cancel leaves rotation at its last value, so a later draw shows the ring at that angle.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Most pixels of the bounds stay transparent around the ring.
        return PixelFormat.TRANSLUCENT;
    }
}
