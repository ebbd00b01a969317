/*
 * Generated ButterKnife binding that finds the activity's RecyclerView by id, stores it in
 * mRecyclerView, and nulls it again on unbind.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class ChildChooseActivity_ViewBinding<T extends ChildChooseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChildChooseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is absent or not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.child_choose_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
