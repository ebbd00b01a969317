/*
 * Rotates a view about its Y axis between two angles, with an android.graphics.Camera giving the
 * 3D projection while the view moves along Z and its width is scaled. The Camera is created in
 * initialize, so applyTransformation needs the framework to call initialize first. Each frame
 * builds the rotation and depth, moves the pivot to (centerX, centerY) and then applies a
 * horizontal scale.
 */
package com.ralroria.dilemu.views.widgets;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    public Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = this.fromDegrees;
        // The angle is interpolated linearly, e.g. from 0 to -90 at time 0.25 gives -22.5 degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's translate and rotate from adding onto the camera
        // state left by the previous frame.
        camera.save();
        if (reverse) {
            // With reverse, depth grows from 0 to depth as time runs 0 to 1; otherwise it starts
            // at depth and comes forward to 0.
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // The pre-translate moves (centerX, centerY) to the origin before the camera transform and
        // the post-translate moves it back, so the rotation turns about that point.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        float sx = 1.0f;
        float sy = 1.0f;
        // When neither end is -90, width goes from 0.8 to 1.0 if fromDegrees is nonzero, or from
        // 1.0 to 0.8 if it is 0 (0.9 at half time). If toDegrees is -90, width shrinks from 1 to
        // 0; if fromDegrees is -90, it grows from 0 to 1.
        if ((fromDegrees != -90) && (toDegrees != -90)) {
            if (fromDegrees != 0) {
                sx = 0.8f + (interpolatedTime * 0.2f);
            } else {
                sx = 1.0f - (interpolatedTime * 0.2f);
            }
        } else if (fromDegrees != -90) {
            sx = (1.0f - interpolatedTime);
        } else {
            sx = interpolatedTime;
        }
        matrix.postScale(sx, sy);
    }
}
