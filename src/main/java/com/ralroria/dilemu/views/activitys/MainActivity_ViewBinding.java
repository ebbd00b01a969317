/*
 * Binds MainActivity's bottom navigation bar and root view fields to views found by id under the
 * source view, and clears both fields on unbind. The required-view lookups raise an error that
 * names the field when an id is missing. unbind can run only once: it nulls target, so a second
 * call throws IllegalStateException.
 */
package com.ralroria.dilemu.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.BottomNavigationBar;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_nav_bar, "field 'mBottomNavigationBar'", BottomNavigationBar.class);
    target.mRootView = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomNavigationBar = null;
    target.mRootView = null;

    this.target = null;
  }
}
