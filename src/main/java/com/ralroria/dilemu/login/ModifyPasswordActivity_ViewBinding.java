/*
 * Connects a ModifyPasswordActivity to its layout. The constructor finds the two password fields
 * and the modify button in source, stores the fields on the target and routes button clicks to
 * onModifyClick. unbind undoes all of this and can succeed only once per binding.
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

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  private View modifyButton;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a CustomEditText, and
    // the quoted description names the field in that error.
    target.mNewPasswordView = Utils.findRequiredViewAsType(source, R.id.ce_new_password, "field 'mNewPasswordView'", CustomEditText.class);
    target.mConfirmPasswordView = Utils.findRequiredViewAsType(source, R.id.ce_confirm_password, "field 'mConfirmPasswordView'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_modify, "method 'onModifyClick'");
    modifyButton = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so one tap cannot
    // submit the password change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewPasswordView = null;
    target.mConfirmPasswordView = null;

    modifyButton.setOnClickListener(null);
    modifyButton = null;

    this.target = null;
  }
}
