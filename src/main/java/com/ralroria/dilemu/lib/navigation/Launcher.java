/*
 * Hides whether an Activity, a Context or a fragment starts activities, so IntentRouteBuilder
 * needs only these three calls.
 */
package com.ralroria.dilemu.lib.navigation;

import android.content.Context;
import android.content.Intent;

/**
 * 启动器
 */
public interface Launcher {

    Context getContext();

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
