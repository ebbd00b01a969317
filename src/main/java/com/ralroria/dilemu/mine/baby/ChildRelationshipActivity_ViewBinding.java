/*
 * Assigns ChildRelationshipActivity's RecyclerView field from the view with id
 * child_relationship_recyclerview, and fails when that view is missing or of another type. unbind
 * nulls the field and the target, so a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.mine.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class ChildRelationshipActivity_ViewBinding<T extends ChildRelationshipActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChildRelationshipActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.child_relationship_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails loudly if unbind is called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
