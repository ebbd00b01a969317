/*
 * Static geometry helpers for touch gestures, with no state. They give the distance and midpoint
 * between the first two pointers of a MotionEvent, the angle of a point around a centre, the
 * signed change of that angle in degrees, and a scale factor that makes an image cover a target
 * box.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 手势处理工具类
 */

public class GestureMath {
    /**
     * Needs at least two pointers in the event, because it reads pointers 0 and 1.
     */
    public static float spread(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF midPoint(MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    /**
     * Passes first as the starting point and start as the end point, so the result is the angle of
     * start minus the angle of first, measured around second, in degrees.
     */
    public static float angle(PointF start, PointF first, PointF second) {
        return angleDelta(first.x, first.y, start.x, start.y, second.x, second.y);
    }

    public static float angleDelta(float x1, float y1, float x2, float y2, float centerX, float centerY) {
        double start = angleOf(x1, y1, centerX, centerY);
        double end = angleOf(x2, y2, centerX, centerY);
        return (float) ((end - start) * 180 / Math.PI);
    }

    /**
     * @return The angle of the touch from the midpoint
     */
    public static double angleOf(float x1, float y1, float centerX, float centerY) {
        double rad = 0.0;
        float y = y1 - centerY;
        float x = x1 - centerX;
        // Turns atan of |y/x| into an angle in [0, 2π) by quadrant. A point on the positive
        // x-axis, or at the centre itself, gives 0.
        if (x != 0) {
            double tanAngle = Math.abs(y / x);
            if (y > 0 && x > 0) {
                rad = Math.atan(tanAngle);
            } else if (y > 0 && x < 0) {
                rad = Math.PI - Math.atan(tanAngle);
            } else if (y <= 0 && x < 0) {
                rad = Math.PI + Math.atan(tanAngle);
            } else if (y < 0 && x > 0) {
                rad = Math.PI * 2 - Math.atan(tanAngle);
            }
        } else if (y > 0) {
            rad = Math.PI / 2;
        } else if (y < 0) {
            rad = Math.PI * 3 / 2;
        }
        return rad;
    }

    /**
     * 比例缩放计算
     */
    public static float fitRatio(int width, int height, int targetWidth, int targetHeight) {
        float widthRatio = 1f;
        float heightRatio = 1F;
        if (width > 0) {
            widthRatio = targetWidth * 1F / width;
        }
        if (height > 0) {
            heightRatio = targetHeight * 1F / height;
        }
        // Picks the larger ratio so the scaled image covers the whole target. For example, 400x200
        // into 300x300 gives 0.75 and 1.5, so the result is 1.5. A zero side keeps its ratio at 1.
        return widthRatio < heightRatio ? heightRatio : widthRatio;
    }
}
