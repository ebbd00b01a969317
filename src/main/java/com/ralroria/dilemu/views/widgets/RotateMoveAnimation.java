/*
 * Combines a rotation and a straight-line move in one view animation. The constructor stores the
 * move as absolute pixel deltas and the pivot as half the view's own size. initialize turns these
 * into pixels, so it must run before applyTransformation. Each frame sets the rotation about the
 * pivot and then adds the interpolated offset.
 */
package com.ralroria.dilemu.views.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateMoveAnimation extends Animation {

    private float fromDegrees;
    private float toDegrees;
    private int startXType = 0;
    private int endXType = ABSOLUTE;
    private int startYType = 0;
    private int endYType = ABSOLUTE;
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private float startXValue = 0.0f;
    private float endXValue = 0.0f;
    private float startYValue = 0.0f;
    private float endYValue = 0.0f;
    private float pivotX;
    private float pivotY;
    private int pivotXType = ABSOLUTE;
    private int pivotYType = ABSOLUTE;
    private float pivotXValue = 0.0f;
    private float pivotYValue = 0.0f;

    /**
     * Deltas are taken as pixels, and the rotation pivot is always the center of the view,
     * whatever the angles.
     */
    public RotateMoveAnimation(float fromXDelta, float toXDelta, float fromYDelta,
                               float toYDelta, float fromDegrees, float toDegrees) {
        startXValue = fromXDelta;
        endXValue = toXDelta;
        startYValue = fromYDelta;
        endYValue = toYDelta;
        startXType = ABSOLUTE;
        endXType = ABSOLUTE;
        startYType = ABSOLUTE;
        endYType = ABSOLUTE;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        pivotXValue = 0.5f;
        pivotXType = RELATIVE_TO_SELF;
        pivotYValue = 0.5f;
        pivotYType = RELATIVE_TO_SELF;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        float degrees = fromDegrees
                + ((toDegrees - fromDegrees) * interpolatedTime);
        // With a pivot of (0,0), both branches give the same rotation; the first just leaves out
        // the pivot arguments.
        if (pivotX == 0.0f && pivotY == 0.0f) {
            transformation.getMatrix().setRotate(degrees);
        } else {
            transformation.getMatrix().setRotate(degrees, pivotX, pivotY);
        }
        float x = startX;
        float y = startY;

        // Equal endpoints keep the start value; otherwise the move is linear, e.g. startX 0 and
        // endX 200 give x 100 at time 0.5.
        if (startX != endX) {
            x = startX + ((endX - startX) * interpolatedTime);
        }
        if (startY != endY) {
            y = startY + ((endY - startY) * interpolatedTime);
        }
        // The offset is post-applied after the rotation, so the view moves along screen axes, not
        // along its rotated axes.
        transformation.getMatrix().postTranslate(x, y);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // ABSOLUTE values come back unchanged, so these are the constructor's pixel deltas.
        startX = resolveSize(startXType, startXValue, width, parentWidth);
        endX = resolveSize(endXType, endXValue, width, parentWidth);
        startY = resolveSize(startYType, startYValue, height, parentHeight);
        endY = resolveSize(endYType, endYValue, height, parentHeight);

        // RELATIVE_TO_SELF multiplies by the view's size, so a 300 px wide view gets pivotX 150.
        pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
        pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
    }
}
