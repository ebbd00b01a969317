/*
 * Draws polygon edges that bend through a control point taken from a circle around the shape's
 * centre. For each edge, the midpoint of its two vertices and the shape centre are passed to
 * LineCircleIntersector along with a radius of radius/2*bulge, and the first returned point
 * becomes the control point. When curved is true the edge is a quadratic curve to the next vertex;
 * otherwise it is two straight lines through the control point.
 */
package com.ralroria.dilemu.imageselector.shape;

import com.ralroria.dilemu.imageselector.view.geometry.LineCircleIntersector;

import java.util.List;

public class ArcPolygon extends BaseShape {

    private boolean curved;
    private float bulge;

    public ArcPolygon(float bulge, boolean curved) {
        this.bulge = bulge;
        this.curved = curved;
    }

    @Override
    protected void addSegment(float prevX, float prevY, float newX, float newY) {

        /**
         * 1.取当前和上一个点的中点坐标
         * 2.计算面积圆心，面积圆半径
         * 3.将 (中点坐标x圆心坐标) 的射线x面积圆
         * 4.取第一个交点做为控制点坐标
         * 5.curved 时用quadTo连接当前点和上一个点，否则经控制点用两段直线连接
         */

        float areaCenterX = getConfig().getCenterX();
        float areaCenterY = getConfig().getCenterY();
        // BaseShape puts vertices at radius/2 from the centre, so bulge 1 puts this circle on the
        // vertex circle. For example, radius 200 and bulge 0.6 give 60 against vertices at 100,
        // pulling control points inward.
        float calculateRadius = getConfig().getRadius() / 2 * bulge;

        LineCircleIntersector.Point middlePoint = new LineCircleIntersector.Point((prevX + newX) / 2, (prevY + newY) / 2);

        List<LineCircleIntersector.Point> interceptPoint = LineCircleIntersector.intersectLineCircle(
                middlePoint,                              //中点
                new LineCircleIntersector.Point(areaCenterX, areaCenterY),       //面积圆圆心
                new LineCircleIntersector.Point(areaCenterX, areaCenterY),       //面积圆圆心
                calculateRadius);                                   //面积圆半径

        // Only the first returned point is used, so an empty result would make get(0) throw.
        if (curved) {
            getPath().quadTo((float) interceptPoint.get(0).x, (float) interceptPoint.get(0).y,
                    newX, newY);
        } else {
            getPath().lineTo((float) interceptPoint.get(0).x, (float) interceptPoint.get(0).y);
            getPath().lineTo(newX, newY);
        }
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public float getBulge() {
        return bulge;
    }

    public void setBulge(float bulge) {
        this.bulge = bulge;
    }
}
