/*
 * Static helpers that change an activity's system UI by showing or hiding the navigation bar,
 * setting or clearing fullscreen, and detecting a navigation bar and its height. hasNavigationBar
 * starts from the framework resource config_showNavigationBar and lets the system property
 * qemu.hw.mainkeys override it. getNavigationBarHeight builds on it and returns 0 whenever no bar
 * is detected. Every method acts at once on the window passed in.
 */
package com.ralroria.dilemu.imageselector.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SystemUiHelper {

    public static void hideNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setSystemUiVisibility replaces all visibility flags with this one, and Android
            // clears it again on the next user interaction.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);    // hide nav bar
        }
    }

    public static void showNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so every visibility flag is cleared.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // show nav bar
        }
    }

    public static void enterFullscreen(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // OR-ing keeps the window's other flags intact.
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(params);
    }

    public static void exitFullscreen(Activity activity) {
        // On Lollipop and later with a navigation bar, the layout extends under a transparent
        // status bar; otherwise only the FLAG_FULLSCREEN bit is cleared.
        if (SystemUiHelper.hasNavigationBar(activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE);//导航栏的显示隐藏。
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags = params.flags & (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(params);
        }
    }

    public static void setFullscreenLegacy(Activity activity){
        // requestWindowFeature must be called before setContentView, or Android throws.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 是否存在NavigationBar
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the resource is absent, leaving the result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties is not public API, so it is reached by reflection; the receiver
            // passed to invoke is ignored for this static method. Any failure keeps the
            // resource-based answer, and values other than 1 or 0 keep it too.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }

    public static int getNavigationBarHeight(Context context){
        int navigationBarHeight = 0;
        if (hasNavigationBar(context)){
            Resources resources = context.getResources();
            // The framework dimension is looked up by name; if it is absent, the height stays 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            //获取NavigationBar的高度
            if (resourceId > 0) {
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        }
        return navigationBarHeight;
    }
}
