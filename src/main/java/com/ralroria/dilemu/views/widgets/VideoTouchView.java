package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Touch layer over the video of VideoPlayAliFragment. A tap goes to the TouchListener, and a
 * vertical drag sets the brightness of the window given with the listener, by the share of the
 * screen height dragged (setScreenSize). While the overlay is shown the video under the controls
 * is dimmed.
 */
public class VideoTouchView extends View {

    public interface TouchListener {
        void onTap();
    }

    /** The dim drawn over the video while the overlay is shown. */
    private static final int OVERLAY_COLOR = 0x66000000;
    private static final float MIN_BRIGHTNESS = 0.01f;

    private final Paint overlayPaint = new Paint();
    private final GestureDetector gestureDetector;
    private TouchListener listener;
    private Window window;
    private float screenHeight;
    private boolean overlayShown = false;
    /** The window brightness when the current drag began. */
    private float dragStartBrightness;

    public VideoTouchView(Context context) {
        this(context, null);
    }

    public VideoTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColor(OVERLAY_COLOR);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragStartBrightness = currentBrightness();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e1 == null || window == null) {
                    return false;
                }
                float dy = e1.getY() - e2.getY();
                float dx = e2.getX() - e1.getX();
                if (Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                float height = screenHeight > 0 ? screenHeight : getHeight();
                if (height <= 0) {
                    return false;
                }
                // Dragging up over the whole screen height goes from dark to full brightness.
                float brightness = Math.max(MIN_BRIGHTNESS, Math.min(1f, dragStartBrightness + dy / height));
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.screenBrightness = brightness;
                window.setAttributes(attributes);
                return true;
            }
        });
    }

    public void setTapListener(TouchListener listener, Window window) {
        this.listener = listener;
        this.window = window;
    }

    /** The screen size the drags are measured against; it changes with the orientation. */
    public void setScreenSize(float width, float height) {
        this.screenHeight = height;
    }

    public void setOverlayShown(boolean shown) {
        if (overlayShown != shown) {
            overlayShown = shown;
            invalidate();
        }
    }

    /**
     * The window's own brightness, or the system setting while the window follows it.
     */
    private float currentBrightness() {
        if (window != null) {
            float brightness = window.getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        int system = Settings.System.getInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 128);
        return system / 255f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlayShown) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
