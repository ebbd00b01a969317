/*
 * Turns up to pointerCount touches into a pan translation and a pinch scale, which applyToMatrix
 * composes into an image matrix. configure must run first with the bitmap and view sizes: it
 * computes the viewport size, the smallest scale at which the bitmap covers the viewport, and how
 * far the scaled bitmap may shift. onTouchEvent updates the current and previous point slots. It
 * then drags when one slot is filled or zooms when two are, and clamps the translation when a
 * finger lifts. The scale stays between minScale and maxScale, and configure overwrites the
 * configured minScale.
 */
package com.ralroria.dilemu.imageselector.cropimage.crop;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;

class CropGestureHandler {
    /** 缩放系数 */
    private float currentScale = -1;
    /** 偏移坐标 */
    private TouchPoint translation = new TouchPoint();

    /**
     * Shared with the view; the viewport ratio, overlay padding and scale limits are read from it.
     */
    private final CropViewConfig cropViewConfig;
    private float minScale;
    private float maxScale;

    private float viewportRatio;

    /**
     * Its right and bottom are half the view width and height, i.e. the view centre, which
     * clampTranslation uses as the rest position of the bitmap centre.
     */
    private Rect viewportBounds;

    /** viewport宽高是由viewport宽高比决定的 */
    private int viewportHeight;
    private int viewportWidth;

    private int bitmapWidth, bitmapHeight;
    //宽高偏移量
    private int maxOffsetY;
    /**
     * Half of how far the scaled bitmap overhangs the viewport on each axis, recomputed whenever
     * the scale changes.
     */
    private int maxOffsetX;

    /**
     * Slot i holds pointer index i of the last event, null when no finger is there; previousPoints
     * holds that slot's prior position, or null on its first sample.
     */
    private final TouchPoint[] currentPoints;
    private final TouchPoint[] previousPoints;
    private final int pointerCount;

    public CropGestureHandler(int pointerCount, CropViewConfig cropViewConfig) {
        this.pointerCount = pointerCount;
        this.cropViewConfig = cropViewConfig;
        currentPoints = new TouchPoint[pointerCount];
        previousPoints = new TouchPoint[pointerCount];
        minScale = cropViewConfig.getMinScale();
        maxScale = cropViewConfig.getMaxScale();
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public void onTouchEvent(MotionEvent event) {
        // Events whose action index lies outside the tracked slots are ignored entirely, including
        // their lift.
        int pointerIndex = event.getActionIndex();
        if (pointerIndex < pointerCount) {
            if (isPointerUpAction(event.getActionMasked())) {
                //pointer up
                previousPoints[pointerIndex] = null;
                currentPoints[pointerIndex] = null;
            } else {
                trackPointers(event);
            }

            //单指触屏移动
            applySinglePointerDrag();
            //双指捏合缩放
            applyTwoPointerZoom();

            // Clamping only on a lift lets a drag go past the bounds, and the image snaps back
            // once a finger is raised.
            if (isPointerUpAction(event.getActionMasked())) {
                clampTranslation();
            }
        }
    }

    /**
     * The bitmap centre is moved to the origin, scaled there, then moved to translation, so
     * translation is where the centre lands and zoom pivots on it. The steps are post-concatenated
     * onto whatever the matrix already holds.
     */
    public void applyToMatrix(Matrix matrix) {
        matrix.postTranslate(-bitmapWidth / 2f, -bitmapHeight / 2f);
        matrix.postScale(currentScale, currentScale);
        matrix.postTranslate(translation.getX(), translation.getY());
    }

    public void configure(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        viewportRatio = cropViewConfig.getViewportRatio();

        // Only the right and bottom edges are read later, as the centre point.
        viewportBounds = new Rect(0, 0, viewWidth / 2, viewHeight / 2);

        computeViewportSize(bitmapWidth, bitmapHeight, viewWidth, viewHeight);

        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;

        // Scale and bounds are skipped for an empty bitmap, leaving the earlier values in place.
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            computeMinScale();
            computeTranslationBounds();
            clampTranslation();
        }
    }

    public int getViewportWidth() {
        return viewportWidth;
    }

    public int getViewportHeight() {
        return viewportHeight;
    }

    public float getViewportRatio() {
        return viewportRatio;
    }

    /**
     * The viewport size is not recomputed here; the next configure rereads the ratio from the
     * config, which turns non-positive values into 0.
     */
    public void setViewportRatio(float ratio) {
        viewportRatio = ratio;
        cropViewConfig.setViewportRatio(ratio);
    }


    // *************************************** private method *******************************************

    //一个手指移动展示图片
    private void applySinglePointerDrag() {
        // Adds slot 0's movement since the previous sample to the translation; a first sample adds
        // nothing.
        if (countActivePointers() == 1) {
            TouchPoint delta = pointerOffset(0);
            translation.offsetBy(delta);
        }
    }

    //两个手指缩放图片
    private void applyTwoPointerZoom() {

        // The bounds depend on the scale, so they are refreshed right after it changes.
        if (countActivePointers() == 2) {
            adjustScale();
            computeTranslationBounds();
        }
    }

    private void clampTranslation() {
        if (viewportBounds != null) {
            float y = translation.getY();
            // Keeps the centre within maxOffset of the view centre on each axis. With a view 1000
            // high (bottom 500), a scaled bitmap 800 high and a viewport 600 high, maxOffsetY is
            // 100; y = 350 gives 500 - 350 = 150 >= 100, so y becomes 400.
            if (viewportBounds.bottom - y >= maxOffsetY)
                y = viewportBounds.bottom - maxOffsetY;
            else if (y - viewportBounds.bottom >= maxOffsetY)
                y = viewportBounds.bottom + maxOffsetY;
            float x = translation.getX();
            if (x <= viewportBounds.right - maxOffsetX)
                x = viewportBounds.right - maxOffsetX;
            else if (x > viewportBounds.right + maxOffsetX)
                x = viewportBounds.right + maxOffsetX;
            translation.setPosition(x, y);
        }
    }


    /** 计算视图边界 */
    private void computeTranslationBounds() {
        // The casts truncate, so the allowed shift is rounded down; a bitmap smaller than the
        // viewport yields a negative offset.
        maxOffsetX = centerOffset((int) (bitmapWidth * currentScale), viewportWidth);
        maxOffsetY = centerOffset((int) (bitmapHeight * currentScale), viewportHeight);
    }

    private void computeMinScale() {
        // The larger ratio makes both sides cover the viewport: a 1000x500 bitmap and a 400x400
        // viewport give max(0.4, 0.8) = 0.8. Raising currentScale lifts it from its initial -1 on
        // the first call.
        minScale = Math.max((float) viewportWidth / bitmapWidth, (float) viewportHeight / bitmapHeight);
        currentScale = Math.max(currentScale, minScale);
    }

    /** 调整图片缩放系数 */
    private void adjustScale() {
        // The finger distance now is divided by the distance at the previous sample; pointerDelta
        // falls back to the current points when a previous one is missing, giving a ratio of 1.
        // Fingers going from 200 to 300 pixels apart take a scale of 1.0 to 1.5 before clamping.
        TouchPoint current_delta = deltaBetween(currentPoints[0], currentPoints[1]);
        TouchPoint previous_delta = pointerDelta(0, 1);

        float current_length = current_delta.length();
        float previous_length = previous_delta.length();

        float new_scale = currentScale;

        if (previous_length != 0f) {
            float ratio = current_length / previous_length;
            new_scale = currentScale * ratio;
        }
        if (new_scale < minScale) new_scale = minScale;

        if (new_scale > maxScale) new_scale = maxScale;

        currentScale = new_scale;
    }

    private boolean hasPointer(int idx) {
        return (null != currentPoints[idx]);
    }

    private int countActivePointers() {
        int active = 0;
        for (TouchPoint p : currentPoints) {
            if (null != p) active++;
        }
        return active;
    }

    private TouchPoint pointerOffset(int idx) {
        if (hasPointer(idx)) {
            // With no earlier sample the current point stands in, so the offset is zero.
            TouchPoint prev = previousPoints[idx] != null ? previousPoints[idx] : currentPoints[idx];
            return TouchPoint.difference(currentPoints[idx], prev);
        } else {
            return new TouchPoint();
        }
    }

    private TouchPoint pointerDelta(int idx1, int idx2) {
        if (previousPoints[idx1] != null && previousPoints[idx2] != null) {
            return deltaBetween(previousPoints[idx1], previousPoints[idx2]);
        } else {
            return deltaBetween(currentPoints[idx1], currentPoints[idx2]);
        }
    }

    private static int centerOffset(int measure, int max) {
        // Integer division; an odd difference of 101 gives 50.
        return (measure - max) / 2;
    }

    private static TouchPoint deltaBetween(TouchPoint from, TouchPoint to) {
        return TouchPoint.difference(to, from);
    }

    private static boolean isPointerUpAction(int action) {
        // Both a secondary finger lifting and the last finger lifting count as a lift.
        return action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP;
    }

    /**
     * Slot i follows event pointer index i, not the pointer id. An empty slot starts with no
     * previous point; a filled slot moves its current point into previous before updating. Slots
     * beyond the event's pointer count are cleared.
     */
    private void trackPointers(MotionEvent motionEvent) {
        int idx;
        for (idx = 0; idx < pointerCount; idx++) {
            if (idx < motionEvent.getPointerCount()) {
                float x = motionEvent.getX(idx);
                float y = motionEvent.getY(idx);
                if (currentPoints[idx] == null) {
                    currentPoints[idx] = new TouchPoint(x, y);
                    previousPoints[idx] = null;
                } else {
                    if (previousPoints[idx] == null)
                        previousPoints[idx] = new TouchPoint();
                    previousPoints[idx].copyFrom(currentPoints[idx]);
                    currentPoints[idx].setPosition(x, y);
                }
            } else {
                previousPoints[idx] = null;
                currentPoints[idx] = null;
            }
        }

    }


    /**
     * 计算可视框宽高
     */
    private void computeViewportSize(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        // A nonzero configured ratio replaces the bitmap's ratio. A ratio wider than the view
        // fills the width minus padding on both sides, otherwise the height; each side is then
        // capped at 512 separately. A 1080x1920 view with ratio 1 and no padding gives 1 > 0.5625,
        // width 1080 and height 1080, and both are capped to 512.
        final int MAX_VIEWPORT_DIMENSION = 512;
        float bitmapRatio, viewRatio;
        float configRatio = cropViewConfig.getViewportRatio();

        bitmapRatio = (float) bitmapWidth / (float) bitmapHeight;
        viewRatio = (float) viewWidth / (float) viewHeight;
        //如果配置了viewportRatio,则修改bitmapRatio
        if (Float.compare(0f, configRatio) != 0)
            bitmapRatio = configRatio;

        if (bitmapRatio > viewRatio) {
            viewportWidth = viewWidth - (cropViewConfig.getOverlayPadding() * 2);
            viewportHeight = (int) ((1.0f / bitmapRatio) * viewportWidth);
        } else {
            viewportHeight = viewHeight - (cropViewConfig.getOverlayPadding() * 2);
            viewportWidth = (int) (bitmapRatio * viewportHeight);
        }

        viewportHeight = (viewportHeight > MAX_VIEWPORT_DIMENSION) ? MAX_VIEWPORT_DIMENSION : viewportHeight;
        viewportWidth = (viewportWidth > MAX_VIEWPORT_DIMENSION) ? MAX_VIEWPORT_DIMENSION : viewportWidth;
    }

    /**
     * A mutable point or vector; the mutators change this instance and return it for chaining,
     * while difference returns a new one.
     */
    static class TouchPoint {
        private float x;
        private float y;

        public TouchPoint() {
        }

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float length() {
            return (float) Math.sqrt(x * x + y * y);
        }

        public TouchPoint copyFrom(TouchPoint other) {
            x = other.getX();
            y = other.getY();
            return this;
        }

        public TouchPoint setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public TouchPoint offsetBy(TouchPoint offset) {
            x += offset.getX();
            y += offset.getY();
            return this;
        }

        public static TouchPoint difference(TouchPoint lhs, TouchPoint rhs) {
            return new TouchPoint(lhs.x - rhs.x, lhs.y - rhs.y);
        }

        @Override
        public String toString() {
            return String.format("(%.4f, %.4f)", x, y);
        }
    }
}
