/*
 * Assigns MemorabiliaTypeActivity's type list, chosen-name label and prefix checkbox from the
 * given view tree, and sets them back to null on unbind.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class MemorabiliaTypeActivity_ViewBinding<T extends MemorabiliaTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MemorabiliaTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing or the view has another class, and the
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorabilia_type_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTypeNameView = Utils.findRequiredViewAsType(source, R.id.tv_memorabilia_type_name, "field 'mTypeNameView'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_first, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since target is nulled after the first call; the activity's three
    // view fields are null from then on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mTypeNameView = null;
    target.mCheckBox = null;

    this.target = null;
  }
}
