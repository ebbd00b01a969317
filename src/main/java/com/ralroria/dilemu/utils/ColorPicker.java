/*
 * Picks a color from a fixed list, either at random or stably per key through hashCode, so equal
 * keys always get the same color.
 */
package com.ralroria.dilemu.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ColorPicker {

    public static ColorPicker DEFAULT = create(Arrays.asList(0xfffacd89, 0xfffec5a5, 0xffe0fdc3));

    public static ColorPicker create(List<Integer> colors) {
        return new ColorPicker(colors);
    }

    private final List<Integer> colors;
    private final Random random;

    private ColorPicker(List<Integer> colors) {
        this.colors = colors;
        random = new Random(System.currentTimeMillis());
    }

    public int nextColor() {
        int next = random.nextInt(colors.size());
        return colors.get(next);
    }

    public int colorForKey(Object object) {
        // The remainder is taken before abs, so the index lies in 0..size-1 even for negative
        // hashes: hashCode -7 with 3 colors gives -7 % 3 = -1, index 1. An empty list makes both
        // methods throw.
        int colorsIndex = Math.abs(object.hashCode() % colors.size());
        return colors.get(colorsIndex);
    }
}
