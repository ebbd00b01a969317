/*
 * Binds mPhotoView of an AvatarPreviewActivity to the iv_photo view found in the given source, and
 * clears it in unbind. findRequiredViewAsType fails if that view is missing or of another type.
 * Because target is nulled on the first unbind, a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

import uk.co.senab.photoview.PhotoView;

public class AvatarPreviewActivity_ViewBinding<T extends AvatarPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AvatarPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoView = null;

    this.target = null;
  }
}
