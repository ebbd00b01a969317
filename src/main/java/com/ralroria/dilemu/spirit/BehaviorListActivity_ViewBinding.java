/*
 * Binds the rl_behavior_list view from the source view into the activity's mPullRecycler field,
 * and fails if that view is missing or is not a PullRecycler. unbind clears the field and the
 * target, so a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.spirit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class BehaviorListActivity_ViewBinding<T extends BehaviorListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BehaviorListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.rl_behavior_list, "field 'mPullRecycler'", PullRecycler.class);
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
