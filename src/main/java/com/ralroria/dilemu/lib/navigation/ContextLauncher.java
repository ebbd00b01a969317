/*
 * Implements Launcher for any Context. FLAG_ACTIVITY_NEW_TASK is added whenever that Context is
 * not an Activity, because starting an activity from outside an Activity needs a new task.
 */
package com.ralroria.dilemu.lib.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 使用Context启动
 */
public class ContextLauncher implements Launcher {

    private Context context;

    public ContextLauncher(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only an Activity can receive a result. For any other Context the request code is dropped
        // and the intent is started as in startActivity.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
