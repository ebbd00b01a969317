/*
 * Assigns HWeightAddActivity's height, weight and date InputItemView fields from the views with
 * matching ids in the root view, and fails on a view that is missing or of the wrong type. unbind
 * nulls all three fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.mine.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.InputItemView;

public class HWeightAddActivity_ViewBinding<T extends HWeightAddActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HWeightAddActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeightView = Utils.findRequiredViewAsType(source, R.id.iiv_child_height, "field 'mHeightView'", InputItemView.class);
    target.mWeightView = Utils.findRequiredViewAsType(source, R.id.iiv_child_weight, "field 'mWeightView'", InputItemView.class);
    target.mDateView = Utils.findRequiredViewAsType(source, R.id.iiv_record_date, "field 'mDateView'", InputItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared by an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeightView = null;
    target.mWeightView = null;
    target.mDateView = null;

    // Dropping the target makes any further unbind call fail the check above.
    this.target = null;
  }
}
