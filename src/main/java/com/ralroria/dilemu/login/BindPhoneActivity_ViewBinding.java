/*
 * Binds BindPhoneActivity to its layout in the ButterKnife style. The constructor finds both input
 * fields and the bind button in the given view tree and routes button clicks to onBindClick.
 * unbind reverses this and can run only once.
 */
package com.ralroria.dilemu.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.CustomEditText;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  private View bindButton;

  /**
   * Required lookups throw if an id is missing or has the wrong view type.
   * DebouncingOnClickListener drops rapid repeat taps, so onBindClick is not fired twice by one
   * burst.
   */
  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.ce_phone, "field 'mPhoneView'",
        CustomEditText.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.ce_verify_code, "field 'mVerifyCodeView'",
        CustomEditText.class);
    bindButton = Utils.findRequiredView(source, R.id.btn_bind, "method 'onBindClick'");
    bindButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBindClick();
      }
    });
  }

  /**
   * Clears the activity's view fields and the button listener, then drops the target. A second
   * call finds target null and throws IllegalStateException.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneView = null;
    target.mVerifyCodeView = null;

    bindButton.setOnClickListener(null);
    bindButton = null;

    this.target = null;
  }
}
