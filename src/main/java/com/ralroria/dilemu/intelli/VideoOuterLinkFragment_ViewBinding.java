/*
 * Connects VideoOuterLinkFragment's two view fields to views in its inflated root. The constructor
 * finds each id and casts it, throwing when a view is missing or of another type. unbind nulls
 * both fields and the target, so a second unbind throws IllegalStateException.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoOuterLinkFragment_ViewBinding<T extends VideoOuterLinkFragment> implements Unbinder {

  protected T target;

  @UiThread
  public VideoOuterLinkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_video_outer_link_title, "field 'mTitleView'", TextView.class);
    target.mOuterLink = Utils.findRequiredViewAsType(source, R.id.outer_link_line, "field 'mOuterLink'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleView = null;
    target.mOuterLink = null;

    this.target = null;
  }
}
