/*
 * Turns a ShapeConfig into an android Path; BaseShape implements it.
 */
package com.ralroria.dilemu.imageselector.shape;

import android.graphics.Path;

public interface ShapeGenerator {

    Path createPath(ShapeConfig shapeConfig);

}
