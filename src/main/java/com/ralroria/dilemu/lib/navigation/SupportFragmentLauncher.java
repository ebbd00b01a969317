/*
 * Implements Launcher with a support-library Fragment, forwarding starts so results come back to
 * that fragment's onActivityResult. getContext comes from the fragment and is null while it is not
 * attached.
 */
package com.ralroria.dilemu.lib.navigation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 使用support库的Fragment启动
 */
public class SupportFragmentLauncher implements Launcher {

    private Fragment fragment;

    public SupportFragmentLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        fragment.startActivityForResult(intent, requestCode);
    }
}
