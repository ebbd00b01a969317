/*
 * Wires SettingActivity to its layout. The constructor finds the version, about, feedback and exit
 * views and stores the version row in mCheckVersionView. It attaches click listeners that call the
 * matching @OnClick methods. Each listener is a DebouncingOnClickListener, which ignores clicks
 * arriving in quick succession, so a fast double tap does not open two screens or two dialogs.
 * unbind detaches every listener, clears the references, and throws if called a second time.
 */
package com.ralroria.dilemu.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

public class SettingActivity_ViewBinding<T extends SettingActivity>
    implements Unbinder {
    protected T target;

    /**
     * The bound views are kept so unbind can remove the listeners set on them.
     */
    private View versionCheckView;

    private View aboutView;

    private View feedBackView;

    private View exitView;

    @UiThread
    public SettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click binding for the version row.
        view = Utils.findRequiredView(source, R.id.setting_item_version_check,
            "field 'mCheckVersionView' and method 'onVersionCheckClick'");
        target.mCheckVersionView = Utils
            .castView(view, R.id.setting_item_version_check, "field 'mCheckVersionView'",
                SettingItemView.class);
        versionCheckView = view;
        // Calls back through target, the activity being bound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVersionCheckClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_item_about, "method 'onAboutClick'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAboutClick();
            }
        });
        view = Utils
            .findRequiredView(source, R.id.setting_item_feedback, "method 'onFeedBackClick'");
        feedBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFeedBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExitClick'");
        exitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExitClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mCheckVersionView = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call into the activity.
        versionCheckView.setOnClickListener(null);
        versionCheckView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        feedBackView.setOnClickListener(null);
        feedBackView = null;
        exitView.setOnClickListener(null);
        exitView = null;

        this.target = null;
    }
}
