/*
 * Draws every polygon edge as a quadratic curve whose control point is the edge's end vertex
 * shifted by a fixed (controlX, controlY) offset. The offset is the same for every edge and is not
 * rotated with the shape.
 */
package com.ralroria.dilemu.imageselector.shape;

public class ControlPointPolygon extends BaseShape {

    private int controlX;
    private int controlY;

    public ControlPointPolygon(int controlX, int controlY) {
        this.controlX = controlX;
        this.controlY = controlY;
    }

    @Override
    protected void addSegment(float prevX, float prevY, float newX, float newY) {
        // For example, control (20,0) and an edge ending at (50,80) give the control point
        // (70,80).
        getPath().quadTo(controlX + newX, controlY + newY, newX, newY);
    }

    public int getControlX() {
        return controlX;
    }

    public void setControlX(int controlX) {
        this.controlX = controlX;
    }

    public int getControlY() {
        return controlY;
    }

    public void setControlY(int controlY) {
        this.controlY = controlY;
    }

    public void setControlPoint(int x, int y) {

        this.setControlX(x);
        this.setControlY(y);
    }
}
