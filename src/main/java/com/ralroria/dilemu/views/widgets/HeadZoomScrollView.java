package com.ralroria.dilemu.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * ScrollView with a stretchy header: pulling down while scrolled to the top makes the zoom view
 * taller, and on release it springs back to its own height.
 */
public class HeadZoomScrollView extends ScrollView {

    /**
     * The header grows by this share of the finger's travel.
     */
    private static final float ZOOM_RATIO = 0.4f;
    /**
     * At most this many times its own height.
     */
    private static final float MAX_ZOOM = 2f;
    private static final long RESTORE_DURATION = 200;

    private ImageView zoomView;
    private int zoomViewHeight;
    private float startY;
    private boolean zooming;
    private ValueAnimator restoreAnimator;

    public HeadZoomScrollView(Context context) {
        super(context);
        init();
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setZoomView(ImageView zoomView) {
        this.zoomView = zoomView;
        // A taller view crops more of the image instead of stretching it.
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A drag that starts on a child reaches onTouchEvent without its ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!zooming) {
                    // Zooming starts only from the top of the scroll range.
                    if (getScrollY() > 0) {
                        startY = ev.getY();
                        break;
                    }
                    if (zoomViewHeight <= 0) {
                        zoomViewHeight = zoomView.getHeight();
                    }
                    if (zoomViewHeight <= 0) {
                        break;
                    }
                    startY = Math.min(startY, ev.getY());
                }
                float distance = (ev.getY() - startY) * ZOOM_RATIO;
                if (distance <= 0) {
                    // Pushed back above the start: the normal scroll takes over again.
                    if (zooming) {
                        setZoomHeight(zoomViewHeight);
                        zooming = false;
                    }
                    break;
                }
                if (restoreAnimator != null) {
                    restoreAnimator.cancel();
                }
                zooming = true;
                setZoomHeight((int) Math.min(zoomViewHeight + distance, zoomViewHeight * MAX_ZOOM));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    restore();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    private void restore() {
        if (restoreAnimator != null) {
            restoreAnimator.cancel();
        }
        restoreAnimator = ValueAnimator.ofInt(zoomView.getHeight(), zoomViewHeight);
        restoreAnimator.setDuration(RESTORE_DURATION);
        restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoomHeight((Integer) animation.getAnimatedValue());
            }
        });
        restoreAnimator.start();
    }
}
