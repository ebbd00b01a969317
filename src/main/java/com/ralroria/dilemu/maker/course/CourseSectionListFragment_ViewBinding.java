/*
 * Fills and clears the fragment's RecyclerView field: the constructor looks up `rv_course_section`
 * in the inflated view and throws if it is absent or not a RecyclerView. `unbind` nulls the field
 * and drops the target, so a second call throws `IllegalStateException`.
 */
package com.ralroria.dilemu.maker.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CourseSectionListFragment_ViewBinding<T extends CourseSectionListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseSectionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_section, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
