/*
 * Binds VideoPlayActivity's mNoVideoTop and mHeadImageView from the root view, throwing when an id
 * is missing or has the wrong type. It also wires iv_no_video_back to onBack through a debouncing
 * listener that drops clicks following too closely on each other. unbind clears both fields,
 * detaches the click listener and drops the target; calling it twice throws IllegalStateException.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {

  protected T target;

  private View backView;

  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNoVideoTop = Utils.findRequiredView(source, R.id.rl_no_video_head, "field 'mNoVideoTop'");
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.iv_top_img, "field 'mHeadImageView'", ImageView.class);
    backView = Utils.findRequiredView(source, R.id.iv_no_video_back, "method 'onBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoVideoTop = null;
    target.mHeadImageView = null;

    backView.setOnClickListener(null);
    backView = null;


    this.target = null;
  }
}
