/*
 * Holds mutable settings for a shape. BaseShape and ArcPolygon read the geometry fields (centre,
 * radius, sides, rotation) when building paths; the stroke, shadow, fill, corner, elevation and
 * selection fields are only stored here. Both constructors apply the stroke and shadow defaults.
 * The no-argument constructor leaves the geometry at zero, so sides and radius must be set before
 * a path is built.
 */
package com.ralroria.dilemu.imageselector.shape;

import android.graphics.Color;

public class ShapeConfig {

    private static final float DEFAULT_SHADOW_DX = 0;
    private static final float DEFAULT_STROKE_WIDTH = 7.5F;
    private static final float DEFAULT_SHADOW_DY = 0;
    private static final int DEFAULT_SHADOW_COLOR = Color.BLACK;

    private float elevation;
    private float centerX;
    private float centerY;
    /**
     * BaseShape places vertices at radius/2 from the centre, so radius 200 gives vertices 100
     * units out.
     */
    private float radius;
    private float cornerRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private boolean shadowEnabled;
    private boolean selected;
    private int fillColor;

    private float strokeWidth;

    //正多边形的边数
    private int sides;
    //旋转角度
    private float rotation;

    public ShapeConfig() {
        resetDefaults();
    }

    public ShapeConfig(float centerX, float centerY, float radius, int sides, float rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.sides = sides;
        this.rotation = rotation;
        // Runs after the assignments; it only touches the stroke and shadow fields, so the
        // geometry set above is kept.
        resetDefaults();
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getElevation() {
        return elevation;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public boolean isShadowEnabled() {
        return shadowEnabled;
    }

    public void setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        if (!this.shadowEnabled) {
            // Turning the shadow off also resets strokeWidth to 7.5 along with the shadow offsets
            // and colour; turning it on leaves all values as they are.
            resetDefaults();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getSides() {
        return sides;
    }

    public void setSides(int sides) {
        this.sides = sides;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setCenterAndRadius(float viewCenterX, float viewCenterY, float radius) {
        this.setCenterX(viewCenterX);
        this.setCenterY(viewCenterY);
        this.setRadius(radius);
    }

    /**
     * fillColor, elevation, cornerRadius, selected and shadowEnabled are not reset here.
     */
    private void resetDefaults() {
        this.strokeWidth = DEFAULT_STROKE_WIDTH;
        this.shadowDx = DEFAULT_SHADOW_DX;
        this.shadowDy = DEFAULT_SHADOW_DY;
        this.shadowColor = DEFAULT_SHADOW_COLOR;
    }
}
