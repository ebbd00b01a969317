/*
 * Builds a closed, rotated, regular polygon as an android Path, and lets subclasses decide how
 * each edge is drawn. createPath stores the config for subclasses and resets the shared Path. It
 * then places vertices evenly on a circle of radius radius/2 around the centre, rotates each one
 * by rotation degrees, and does a moveTo to the first vertex and one addSegment call for each edge
 * before closing the path. The same Path object is reused and returned by every call, so a new
 * call overwrites an earlier result.
 */
package com.ralroria.dilemu.imageselector.shape;

import android.graphics.Path;

public abstract class BaseShape implements ShapeGenerator {

    /**
     * A single Path instance is reused for every createPath call, and subclasses draw into it
     * through getPath.
     */
    private Path path = new Path();

    private ShapeConfig config;

    @Override
    public Path createPath(ShapeConfig shapeConfig) {
        final double rotationInRadians = Math.toRadians(shapeConfig.getRotation());

        // Must be set before the loop because subclasses read getConfig inside addSegment.
        this.config = shapeConfig;

        path.reset();

        //生成一条正多边形的path
        float prevX = 0, prevY = 0;
        //要生成的多边形的边数
        int sides = shapeConfig.getSides();
        int i = 0;
        while (true) {
            // For example, with 4 sides, radius 200 and centre (100,100), i = 1 gives angle π/2
            // and the unrotated point (100,200).
            float newXTemp = shapeConfig.getCenterX()
                    + shapeConfig.getRadius() / 2 * (float) Math.cos(2 * Math.PI * i / shapeConfig.getSides());
            float newYTemp = shapeConfig.getCenterY() + shapeConfig.getRadius() / 2 * (float) Math.sin(2 * Math.PI * i / shapeConfig.getSides());

            // Rotates the point about the centre; with rotation 90, (100,200) becomes (0,100).
            float newX = (float) (Math.cos(rotationInRadians) * (newXTemp - shapeConfig.getCenterX())
                    - Math.sin(rotationInRadians) * (newYTemp - shapeConfig.getCenterY()) + shapeConfig.getCenterX());
            float newY = (float) (Math.sin(rotationInRadians) * (newXTemp - shapeConfig.getCenterX())
                    + Math.cos(rotationInRadians) * (newYTemp - shapeConfig.getCenterY()) + shapeConfig.getCenterY());

            if (i == 0) {
                // 移动指针画笔到第一个点处
                path.moveTo(newX, newY);
            } else {
                //子类重写该函数，不同的子类生成的边不一样
                addSegment(prevX, prevY, newX, newY);
            }

            // i runs from 0 to sides, so the final vertex lands back on the first at angle 2π and
            // the closing edge also goes through addSegment; sides 0 makes the angle 0/0 and so
            // NaN.
            i++;
            if (i > sides) {
                break;
            }
            // Updated only after the break check, because the previous vertex is no longer needed
            // once the last edge has been added.
            prevX = newX;
            prevY = newY;
        }

        //闭合
        path.close();

        return path;
    }

    protected abstract void addSegment(float prevX, float prevY, float newX, float newY);

    public Path getPath() {
        return path;
    }

    public ShapeConfig getConfig() {
        return config;
    }
}
