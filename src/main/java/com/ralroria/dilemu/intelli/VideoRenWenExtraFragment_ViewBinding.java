/*
 * Adds the text view field on top of the base binding, which binds its own fields first.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoRenWenExtraFragment_ViewBinding<T extends VideoRenWenExtraFragment> extends BaseVideoExtraFragment_ViewBinding<T> {
  @UiThread
  public VideoRenWenExtraFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tv_video_detail_text, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is read before super.unbind, which may clear it, so the field can still be nulled
    // afterwards.
    T target = this.target;

    super.unbind();

    target.mTextView = null;
  }
}
