/*
 * Connects a VerifyIdentityActivity to its layout. The constructor finds the phone and verify-code
 * fields in source, stores them on the target and routes check-button clicks to onCheckClick.
 * unbind reverses those steps and throws if it is called a second time.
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

public class VerifyIdentityActivity_ViewBinding<T extends VerifyIdentityActivity> implements Unbinder {
  protected T target;

  private View checkButton;

  @UiThread
  public VerifyIdentityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a CustomEditText makes the lookup throw, with the quoted
    // description naming the field.
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.ce_phone, "field 'mPhoneView'", CustomEditText.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.ce_verify_code, "field 'mVerifyCodeView'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_check, "method 'onCheckClick'");
    checkButton = view;
    // The debouncing listener filters rapid repeat taps, so one tap cannot trigger two
    // verifyIdentity requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhoneView = null;
    target.mVerifyCodeView = null;

    // Detaching the listener drops the button's reference to the activity through the anonymous
    // class.
    checkButton.setOnClickListener(null);
    checkButton = null;

    this.target = null;
  }
}
