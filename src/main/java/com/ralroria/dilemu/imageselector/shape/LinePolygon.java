/*
 * Draws each edge as a straight line, so BaseShape produces a plain regular polygon.
 */
package com.ralroria.dilemu.imageselector.shape;

public class LinePolygon extends BaseShape {

    @Override
    protected void addSegment(float prevX, float prevY, float newX, float newY) {
        getPath().lineTo(newX, newY);
    }
}
