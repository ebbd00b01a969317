/*
 * Connects a RegisterActivity to its layout. The constructor finds the phone, password,
 * verify-code and invite-code fields in source, stores them on the target and routes
 * register-button clicks to onRegisterClick. unbind clears those fields, detaches the listener and
 * drops the target, so it may run once per binding.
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

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  protected T target;

  private View registerButton;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not a CustomEditText; the
    // quoted text identifies the field in the message.
    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.ce_phone, "field 'mPhoneEditText'", CustomEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPasswordEditText'", CustomEditText.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.ce_verify_code, "field 'mVerifyCodeView'", CustomEditText.class);
    target.mInviteCodeView = Utils.findRequiredViewAsType(source, R.id.ce_invite_code, "field 'mInviteCodeView'", CustomEditText.class);
    // The button is looked up only to attach the click listener; it is kept in registerButton so
    // unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onRegisterClick'");
    registerButton = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot start two registration
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneEditText = null;
    target.mPasswordEditText = null;
    target.mVerifyCodeView = null;
    target.mInviteCodeView = null;

    // Removing the listener stops the button's anonymous listener from keeping a reference to the
    // activity.
    registerButton.setOnClickListener(null);
    registerButton = null;

    this.target = null;
  }
}
