/*
 * Connects AddressActivity's three view fields to the views in the given layout. Clicks on the
 * address and hide views are routed to addressResult and result. unbind reverses all of this and
 * can run only once.
 */
package com.ralroria.dilemu.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class AddressActivity_ViewBinding<T extends AddressActivity> implements Unbinder {
  protected T target;

  private View addressView;

  private View hideAddressView;

  @UiThread
  public AddressActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // findRequiredView throws if the id is absent; the description string names the field and
    // method that needed the view.
    View addressClickable = Utils.findRequiredView(view, R.id.tv_address, "field 'mAddressTextView' and method 'addressResult'");
    target.mAddressTextView = Utils.castView(addressClickable, R.id.tv_address, "field 'mAddressTextView'", TextView.class);
    // The view is kept so unbind can remove its listener after the activity's field has been
    // cleared.
    addressView = addressClickable;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a rapid
    // double tap does not call addressResult twice.
    addressClickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addressResult();
      }
    });
    View hideClickable = Utils.findRequiredView(view, R.id.tv_no_show_address, "field 'mHideLocationView' and method 'result'");
    target.mHideLocationView = Utils.castView(hideClickable, R.id.tv_no_show_address, "field 'mHideLocationView'", TextView.class);
    hideAddressView = hideClickable;
    hideClickable.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.result();
      }
    });
    target.mLoadingView = Utils.findRequiredView(view, R.id.ll_location, "field 'mLoadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddressTextView = null;
    target.mHideLocationView = null;
    target.mLoadingView = null;


    addressView.setOnClickListener(null);
    addressView = null;
    hideAddressView.setOnClickListener(null);
    hideAddressView = null;


    this.target = null;
  }
}
