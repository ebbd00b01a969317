/*
 * Binds the TemplateView with id templateView into PinTuMakerActivity.mTemplateView and clears it
 * on unbind. The target is nulled last, so a repeated unbind fails with IllegalStateException.
 */
package com.ralroria.dilemu.maker.course.pintu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class PinTuMakerActivity_ViewBinding<T extends PinTuMakerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PinTuMakerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTemplateView = Utils.findRequiredViewAsType(source, R.id.templateView, "field 'mTemplateView'", TemplateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTemplateView = null;

    this.target = null;
  }
}
