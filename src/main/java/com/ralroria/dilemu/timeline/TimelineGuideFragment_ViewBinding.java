/*
 * Binds TimelineGuideFragment's one required list view by id, and unbind clears it once, throwing
 * if called again.
 */
package com.ralroria.dilemu.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class TimelineGuideFragment_ViewBinding<T extends TimelineGuideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TimelineGuideFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a PullRecycler.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_select_recycler, "field 'mRecyclerView'", PullRecycler.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
