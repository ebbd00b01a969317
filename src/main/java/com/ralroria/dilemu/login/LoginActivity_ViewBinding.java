/*
 * Binds LoginActivity to its layout in the ButterKnife style. The constructor finds the phone and
 * password fields and the login button in the given view tree and sends button clicks to
 * onLoginClick. unbind reverses this and can run only once.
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

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View loginButton;

  /**
   * Required lookups throw if an id is missing or has the wrong view type.
   * DebouncingOnClickListener drops rapid repeat taps, so one burst does not start two logins.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.ce_phone, "field 'mPhoneEditText'",
        CustomEditText.class);
    target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPasswordEditText'",
        CustomEditText.class);
    loginButton = Utils.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    loginButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLoginClick();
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

    target.mPhoneEditText = null;
    target.mPasswordEditText = null;

    loginButton.setOnClickListener(null);
    loginButton = null;

    this.target = null;
  }
}
