/*
 * Stores and reads a single boolean under the key is_original through PreferenceUtils; the caller
 * supplies the value returned when nothing is stored.
 */
package com.ralroria.dilemu.imageselector.util;

import android.content.Context;

import com.ralroria.dilemu.lib.util.PreferenceUtils;

public class OriginalImageSetting {
    private static final String ORIGINAL_KEY = "is_original";

    public static void setOriginal(Context context, boolean original) {
        PreferenceUtils.putValue(context, ORIGINAL_KEY, original);
    }

    public static boolean isOriginal(Context context, boolean defaultValue) {
        return PreferenceUtils.getValue(context, ORIGINAL_KEY, defaultValue);
    }
}
