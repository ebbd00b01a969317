/*
 * Binds EightIntelliListActivity's pull list from its layout and clears that field on unbind.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class EightIntelliListActivity_ViewBinding<T extends EightIntelliListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EightIntelliListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required and typed, so a missing view, or one that is not a PullRecycler, at
    // this id stops binding.
    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pull_eight_intelli, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRecycler = null;

    this.target = null;
  }
}
