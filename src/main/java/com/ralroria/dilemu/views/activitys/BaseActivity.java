/*
 * Base activity that keeps a context reference and offers one lazily created progress dialog
 * through show and dismiss helpers. It reports resume and pause to Umeng analytics. On destroy it
 * dismisses and drops the dialog and clears the context. All three show helpers reuse the same
 * ProgressDialog, so a cancelable flag or cancel listener set by one call stays in effect for
 * later calls.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.ralroria.dilemu.imageselector.util.SystemUiHelper;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;

public class BaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;
    protected Context context;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Without a navigation bar, the status bar becomes translucent on KitKat and later; with one,
     * the helper takes the window out of fullscreen.
     */
    protected void applyStatusBarStyle() {
        if (!SystemUiHelper.hasNavigationBar(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams
                        .FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            SystemUiHelper.exitFullscreen(this);
        }
    }

    protected void showProgressDialog(String message) {
        // Created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressMessage(message);
        progressDialog.show();
    }

    protected void showProgressCancelable(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // This flag stays on the shared dialog, so a later showProgressDialog call keeps whatever
        // cancelable state was last set here.
        progressDialog.setCancelable(cancelable);
        progressDialog.setProgressMessage(message);
        progressDialog.show();
    }

    protected void showProgressWithListener(String message,
                                            DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressMessage(message);
        // The listener also stays attached for later show calls that don't replace it.
        progressDialog.setOnCancelListener(listener);
        progressDialog.show();
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; must stay paired with the onPause call.
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed before the reference is dropped.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Subclasses must not use context after onDestroy, since it is null from here on.
        context = null;
    }
}
