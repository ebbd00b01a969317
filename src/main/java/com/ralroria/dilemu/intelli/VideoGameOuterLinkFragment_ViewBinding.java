/*
 * Sets the fragment's single bound field, the outer-link container, from the inflated view and
 * clears it on unbind. A second unbind() throws IllegalStateException because the first call nulls
 * target.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoGameOuterLinkFragment_ViewBinding<T extends VideoGameOuterLinkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoGameOuterLinkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mOuterLink = Utils.findRequiredViewAsType(source, R.id.outer_link_line, "field 'mOuterLink'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOuterLink = null;

    this.target = null;
  }
}
