/*
 * Links SpiritDetailActivity's mViewPager to the R.id.viewpager view on construction, failing if
 * that view is missing, and clears the field again on unbind.
 */
package com.ralroria.dilemu.spirit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class SpiritDetailActivity_ViewBinding<T extends SpiritDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SpiritDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
