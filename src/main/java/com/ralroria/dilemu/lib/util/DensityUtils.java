package com.ralroria.dilemu.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Description: 屏幕尺寸和dp/px转换。dp2px、dip2px、dpToPx、dipToPx是同一个换算
 */
public class DensityUtils {

    /**
     * Rounded to the nearest pixel: 10dp at density 2.75 is 28px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5F);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Width of the current orientation in pixels.
     */
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 0 when the system does not define the status bar height.
     */
    public static int getStatusBarHeight(Resources resources) {
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * The part of the real display height the app window does not get, which is the navigation
     * bar in portrait; 0 when there is none.
     */
    public static int getNavigationBarHeight(Activity activity, WindowManager windowManager) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(real);
        windowManager.getDefaultDisplay().getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    /**
     * Width of a video preview in a list row: two fifths of the screen width.
     */
    public static float getPreviewWidth(Context context) {
        return getScreenWidth(context) * 2 / 5;
    }
}
