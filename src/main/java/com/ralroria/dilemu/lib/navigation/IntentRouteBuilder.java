/*
 * Builds one Intent through chained calls and hands it to a Launcher to start. setTargetClass
 * resolves the class against launcher.getContext() at the moment it is called. The same Intent
 * object is kept, so start can be called again and extras added earlier are still there.
 */
package com.ralroria.dilemu.lib.navigation;

import android.content.Intent;
import android.os.Bundle;

/**
 * 通过Intent跳转的实现
 */
public class IntentRouteBuilder implements RouteBuilder {

    private Launcher launcher;
    private Intent intent;
    /**
     * Used only by startForResult, and stays 0 unless setRequestCode is called.
     */
    private int requestCode = 0;

    public IntentRouteBuilder(Launcher launcher) {
        this.launcher = launcher;
        this.intent = new Intent();
    }

    @Override
    public RouteBuilder setTargetClass(Class<?> targetCls) {
        intent.setClass(launcher.getContext(), targetCls);
        return this;
    }

    @Override
    public RouteBuilder putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    @Override
    public RouteBuilder putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    @Override
    public RouteBuilder putExtras(Bundle data) {
        intent.putExtras(data);
        return this;
    }

    @Override
    public RouteBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void start() {
        launcher.startActivity(intent);
    }

    @Override
    public void startForResult() {
        launcher.startActivityForResult(intent, requestCode);
    }
}
