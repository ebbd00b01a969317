/*
 * Implements Launcher with a framework Fragment, so results arrive in that fragment's
 * onActivityResult. Its Context is the host Activity, which getActivity returns as null while the
 * fragment is detached.
 */
package com.ralroria.dilemu.lib.navigation;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

/**
 * 使用Fragment启动
 */
public class FragmentLauncher implements Launcher {

    private Fragment fragment;

    public FragmentLauncher(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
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
