/*
 * Assigns VideoSearchGuideFragment's two view fields from an inflated layout and clears them on
 * unbind. The constructor fails if either required view is missing or has the wrong type. A second
 * call to unbind throws IllegalStateException because target is already null.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.TagCloudView;

public class VideoSearchGuideFragment_ViewBinding<T extends VideoSearchGuideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoSearchGuideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_tag_intelli, "field 'mRecyclerView'", RecyclerView.class);
    target.mTagHotView = Utils.findRequiredViewAsType(source, R.id.topic_tag_view, "field 'mTagHotView'", TagCloudView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerView = null;
    target.mTagHotView = null;

    this.target = null;
  }
}
