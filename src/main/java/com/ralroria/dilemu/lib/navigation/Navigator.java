/*
 * Static factories that pair a new IntentRouteBuilder with the Launcher matching the caller's
 * type.
 */
package com.ralroria.dilemu.lib.navigation;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

/**
 * 导航器工厂类
 */
public class Navigator {

    /**
     * Overload resolution picks this for an Activity argument even though an Activity is also a
     * Context, so results go back to the Activity.
     */
    public static IntentRouteBuilder from(Activity activity) {
        return new IntentRouteBuilder(new ActivityLauncher(activity));
    }

    public static IntentRouteBuilder from(Context context) {
        return new IntentRouteBuilder(new ContextLauncher(context));
    }

    public static IntentRouteBuilder from(Fragment fragment) {
        return new IntentRouteBuilder(new FragmentLauncher(fragment));
    }

    public static IntentRouteBuilder from(android.support.v4.app.Fragment fragment) {
        return new IntentRouteBuilder(new SupportFragmentLauncher(fragment));
    }
}
