/*
 * Wires the post activity's views and click handlers. The constructor looks up each view in source
 * by id, assigns it to the activity's fields, and attaches debouncing click listeners that call
 * chooseImage and deleteImage. unbind reverses this by nulling the fields and listeners, and it
 * may run only once.
 */
package com.ralroria.dilemu.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CYCommentPostActivity_ViewBinding<T extends CYCommentPostActivity> implements Unbinder {
  protected T target;

  private View chooseImageView;

  private View deleteImageView;

  @UiThread
  public CYCommentPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent from the layout or
    // has the wrong type, naming the field in the message.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_dialog_comment_edit, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_comment_image, "field 'mAddPhotoView' and method 'chooseImage'");
    target.mAddPhotoView = Utils.castView(view, R.id.iv_dialog_comment_image, "field 'mAddPhotoView'", ImageView.class);
    chooseImageView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseImage();
      }
    });
    target.mImageLayoutView = Utils.findRequiredView(source, R.id.fl_dialog_comment_image_attach, "field 'mImageLayoutView'");
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_dialog_comment_image_attach, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_comment_image_delete, "method 'deleteImage'");
    deleteImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;
    target.mAddPhotoView = null;
    target.mImageLayoutView = null;
    target.mImageView = null;

    // Clearing the listeners drops the anonymous classes' reference to target, so the views no
    // longer keep the activity reachable.
    chooseImageView.setOnClickListener(null);
    chooseImageView = null;
    deleteImageView.setOnClickListener(null);
    deleteImageView = null;

    this.target = null;
  }
}
