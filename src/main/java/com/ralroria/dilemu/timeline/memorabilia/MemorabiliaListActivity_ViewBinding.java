/*
 * Connects MemorabiliaListActivity's pull-to-refresh list and child chooser container to their
 * views in the given tree, and clears both fields again on unbind.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class MemorabiliaListActivity_ViewBinding<T extends MemorabiliaListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MemorabiliaListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted field name only appears in that error message.
    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.memorabilia_list_rv, "field 'mPullRecycler'", PullRecycler.class);
    target.mChildChooseView = Utils.findRequiredViewAsType(source, R.id.fl_childchoose_container, "field 'mChildChooseView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRecycler = null;
    target.mChildChooseView = null;

    this.target = null;
  }
}
