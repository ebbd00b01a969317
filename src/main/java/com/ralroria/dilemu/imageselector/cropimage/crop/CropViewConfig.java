/*
 * Holds the crop view settings (viewport ratio, scale limits, overlay padding and colour) with
 * defaults, and fills them from layout attributes. Setters are package-private. The ratio and
 * scale setters replace non-positive values with their defaults. A ratio of 0 means none is set,
 * so CropGestureHandler falls back to the bitmap's own ratio.
 */
package com.ralroria.dilemu.imageselector.cropimage.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralroria.dilemu.imageselector.R;

class CropViewConfig {
    public static final float DEFAULT_VIEWPORT_RATIO = 0.0f;
    public static final float DEFAULT_MAX_SCALE = 10f;
    /**
     * A minimum of 0 places no lower limit until CropGestureHandler replaces it with the cover
     * scale.
     */
    public static final float DEFAULT_MIN_SCALE = 0f;
    public static final int DEFAULT_LIMIT = 100;

    public static final int DEFAULT_OVERLAY_PADDING = 0;
    public static final int DEFAULT_OVERLAY_COLOR = 0xc8000000;

    private float viewportRatio = DEFAULT_VIEWPORT_RATIO;
    private float maxScale = DEFAULT_MAX_SCALE;
    private float minScale = DEFAULT_MIN_SCALE;

    private int overlayPadding = DEFAULT_OVERLAY_PADDING;
    private int overlayColor = DEFAULT_OVERLAY_COLOR;

    public int getOverlayColor() {
        return overlayColor;
    }

    void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
    }

    public int getOverlayPadding() {
        return overlayPadding;
    }

    void setOverlayPadding(int overlayPadding) {
        this.overlayPadding = overlayPadding;
    }

    public float getViewportRatio() {
        return viewportRatio;
    }

    void setViewportRatio(float viewportRatio) {
        // A ratio of 0 or less resets to 0, meaning no fixed ratio; 1.5 stays 1.5.
        this.viewportRatio = viewportRatio <= 0f ? DEFAULT_VIEWPORT_RATIO : viewportRatio;
    }

    public float getMaxScale() {
        return maxScale;
    }

    void setMaxScale(float maxScale) {
        // A non-positive maximum falls back to 10 rather than being kept.
        this.maxScale = maxScale <= 0f ? DEFAULT_MAX_SCALE : maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    void setMinScale(float minScale) {
        // Negative values become 0, the same as the default.
        this.minScale = minScale <= 0f ? DEFAULT_MIN_SCALE : minScale;
    }

    /**
     * With a null attribute set, as for a view built in code, every default is kept.
     */
    public static CropViewConfig fromAttributes(Context context, AttributeSet attributeSet) {
        CropViewConfig config = new CropViewConfig();
        if (attributeSet != null) {
            // The TypedArray is recycled once all values are read, after which it must not be
            // used.
            final TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.CropView);
            final float ratio = a.getFloat(R.styleable.CropView_ViewportRatio, DEFAULT_VIEWPORT_RATIO);
            config.setViewportRatio(ratio);

            config.setMaxScale(a.getFloat(R.styleable.CropView_MaxScale, DEFAULT_MAX_SCALE));
            config.setMinScale(a.getFloat(R.styleable.CropView_MinScale, DEFAULT_MIN_SCALE));

            config.setOverlayColor(a.getColor(R.styleable.CropView_ViewportOverlayColor, DEFAULT_OVERLAY_COLOR));
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // display.
            config.setOverlayPadding(a.getDimensionPixelSize(R.styleable.CropView_ViewportOverlayPadding,
                    DEFAULT_OVERLAY_PADDING));
            a.recycle();
        }
        return config;
    }
}
