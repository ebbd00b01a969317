/*
 * Connects PinTuMainActivity to its layout. It finds the template ImageView and the start button
 * in the source view, stores the image view in the activity field and sends debounced clicks to
 * startMaker. unbind clears both references and the click listener. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class PinTuMainActivity_ViewBinding<T extends PinTuMainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the same button.
   */
  private View startMakerView;

  @UiThread
  public PinTuMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the binding in the failure raised when the id is absent from
    // the layout.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_pintu_template, "field 'mImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_maker, "method 'startMaker'");
    startMakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.startMaker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;

    startMakerView.setOnClickListener(null);
    startMakerView = null;

    this.target = null;
  }
}
