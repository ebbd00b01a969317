/*
 * Stores, reads and removes single values in the app's default SharedPreferences. putValue picks
 * the typed setter from the value's runtime class, and getValue picks the typed getter from the
 * default's class. A key must therefore be read with a default of the same type it was written
 * with.
 */
package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Description: PreferenceUtil
 */
public class PreferenceUtils {

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            // Other types are saved as their toString text, so a Double 1.5 becomes a string and
            // must be read back with a String default; the value must be non-null for this call.
            editor.putString(key, value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    /**
     *
     * @param context
     * @param key            key值
     * @param defaultValue   默认值
     * @param <T>
     * @return
     */
    public static <T> T getValue(Context context, String key, T defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A null default takes the String path and yields null when the key is absent.
        if (defaultValue == null || defaultValue instanceof String) {
            return (T) sp.getString(key, (String)defaultValue);
        } else if (defaultValue instanceof Integer) {
            // For example getValue(ctx, key, 0) calls getInt and returns an Integer, or 0 when the
            // key is missing.
            return (T) Integer.valueOf(sp.getInt(key, ((Integer)defaultValue).intValue()));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, ((Float)defaultValue).floatValue()));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, ((Long)defaultValue).longValue()));
        } else {
            // Defaults of any other type are returned as given, without reading the key.
            return defaultValue;
        }
    }

    public static void removeValue(Context context, String key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        // Removal is applied the same asynchronous way as writes.
        editor.apply();
    }
}
