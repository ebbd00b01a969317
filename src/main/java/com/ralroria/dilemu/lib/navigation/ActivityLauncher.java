/*
 * Implements Launcher by forwarding every call to the wrapped Activity, which also serves as the
 * Context that IntentRouteBuilder uses to resolve target classes.
 */
package com.ralroria.dilemu.lib.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 使用Activity启动
 */
public class ActivityLauncher implements Launcher {

    /**
     * Results from startActivityForResult are delivered to this Activity's onActivityResult.
     */
    private Activity activity;

    public ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code reaches the Activity unchanged; IntentRouteBuilder passes 0 when none
        // was set.
        activity.startActivityForResult(intent, requestCode);
    }
}
