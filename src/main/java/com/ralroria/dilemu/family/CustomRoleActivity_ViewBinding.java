/*
 * Binds CustomRoleActivity's mEtCustomRole field to the view with id et_custom_role in the
 * ButterKnife binding form, and clears it again on unbind.
 */
package com.ralroria.dilemu.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CustomRoleActivity_ViewBinding<T extends CustomRoleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomRoleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtCustomRole = Utils.findRequiredViewAsType(source, R.id.et_custom_role, "field 'mEtCustomRole'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtCustomRole = null;

    this.target = null;
  }
}
