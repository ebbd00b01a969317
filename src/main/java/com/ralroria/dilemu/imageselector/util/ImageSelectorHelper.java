package com.ralroria.dilemu.imageselector.util;

import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Helpers around the image selector's image loading.
 */
public class ImageSelectorHelper {

    /**
     * Frees the decoded images Glide keeps in memory (album grids and previews), making room
     * before memory-heavy work such as starting video playback.
     */
    public static void prepare(FragmentActivity activity) {
        Glide.get(activity.getApplicationContext()).clearMemory();
    }
}
