/*
 * Generated ButterKnife binding that looks up the input field into mEditText and clears it on
 * unbind.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CustomMemoraTypeActivity_ViewBinding<T extends CustomMemoraTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CustomMemoraTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an EditText.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_custom_memora_type, "field 'mEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;

    this.target = null;
  }
}
