package com.garlaren.hesheng.Utils.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pictures picked so far, shared by the picking screen and its grid adapter.
 */
public class Bimp {
    /** How many pictures the review grid adapters have counted so far. */
    public static int max = 0;

    /** Pictures for the after-sale application (at most 5). */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();

    /** Pictures per review row, keyed by the row position. */
    public static Map<Integer, ArrayList<ImageItem>> maptempSelectBitmap = new HashMap<>();
}
