package com.ralroria.dilemu.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.SettingItemView;

/**
 * Assigns BatchUploadActivity's visibility and original-quality setting rows from the inflated
 * layout. It sets no click listeners, because the activity registers itself on both rows in
 * onCreate. unbind nulls both fields and may run only once.
 */
public class BatchUploadActivity_ViewBinding<T extends BatchUploadActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BatchUploadActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mVisibilitySiv = Utils.findRequiredViewAsType(source, R.id.siv_range_visible, "field 'mVisibilitySiv'", SettingItemView.class);
    target.mOriginalSiv = Utils.findRequiredViewAsType(source, R.id.siv_record_original, "field 'mOriginalSiv'", SettingItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, after target was cleared, throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVisibilitySiv = null;
    target.mOriginalSiv = null;

    this.target = null;
  }
}
