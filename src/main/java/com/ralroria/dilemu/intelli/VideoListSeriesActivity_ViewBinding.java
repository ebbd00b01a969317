/*
 * Binds the activity's PullRecycler field to its view and throws an exception naming the field if
 * the id is missing or of another type. unbind() clears the field and then target, so a second
 * call throws IllegalStateException.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.PullRecycler;

public class VideoListSeriesActivity_ViewBinding<T extends VideoListSeriesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListSeriesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mPullRecycler = Utils.findRequiredViewAsType(source, R.id.pr_video_series_list, "field 'mPullRecycler'", PullRecycler.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPullRecycler = null;

    this.target = null;
  }
}
