package com.garlaren.hesheng.Utils;

import android.content.Context;

import com.ralroria.dilemu.lib.util.DensityUtils;

/**
 * dp转px for the shop screens; the same conversion as the app's DensityUtils.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }
}
