/*
 * Finds where an infinite line through two points meets a circle by solving a quadratic for the
 * position along the line, and returns zero, one or two points.
 */
package com.ralroria.dilemu.imageselector.view.geometry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LineCircleIntersector {


    /**
     * The line runs through center1 and p21, which must differ because their squared distance a is
     * a divisor. The circle is centred on center2. For center1 (0,0), p21 (1,0), center2 (0,0) and
     * radius 1: a=1, pBy2=0, q=-1 and disc=1, which gives (-1,0) and then (1,0).
     */
    public static List<Point> intersectLineCircle(Point center1, Point p21, Point center2, double radius) {

        double baX = p21.x - center1.x;
        double baY = p21.y - center1.y;
        double caX = center2.x - center1.x;
        double caY = center2.y - center1.y;

        double a = baX * baX + baY * baY;
        double bBy2 = baX * caX + baY * caY;
        double c = caX * caX + caY * caY - radius * radius;

        double pBy2 = bBy2 / a;
        double q = c / a;

        double disc = pBy2 * pBy2 - q;
        if (disc < 0) {
            return Collections.emptyList();
        }
        // if disc == 0 ... dealt with later
        double tmpSqrt = Math.sqrt(disc);
        double abScalingFactor1 = -pBy2 + tmpSqrt;
        double abScalingFactor2 = -pBy2 - tmpSqrt;

        Point p1 = new Point(center1.x - baX * abScalingFactor1, center1.y
                                                                 - baY * abScalingFactor1);
        if (disc == 0) { // abScalingFactor1 == abScalingFactor2
            return Collections.singletonList(p1);
        }
        Point p2 = new Point(center1.x - baX * abScalingFactor2, center1.y
                                                                 - baY * abScalingFactor2);
        return Arrays.asList(p1, p2);
    }

    // Extremely simple 2D coordinate class
    public static class Point {
        public double x, y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }
}
