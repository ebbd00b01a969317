package com.garlaren.hesheng.Utils;

import android.content.Context;

import com.ralroria.dilemu.lib.util.DensityUtils;

/**
 * 屏幕宽度 in pixels, as the app's DensityUtils reports it.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return (int) DensityUtils.getScreenWidth(context);
    }
}
