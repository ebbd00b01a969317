/*
 * Fills the three views of a memorabilia list row (title, round preview image and content text) on
 * the ListHolder from the row's view, and nulls them on unbind so the holder keeps no view
 * references afterwards.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.CircleImageView;

public class MemorabiliaListAdapter$ListHolder_ViewBinding<T extends MemorabiliaListAdapter.ListHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MemorabiliaListAdapter$ListHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if the row layout lacks the id or the view has another class,
    // rather than leaving a null field for bindData to hit later.
    target.memorabiliaName = Utils.findRequiredViewAsType(source, R.id.tv_memorabilia_name, "field 'memorabiliaName'", TextView.class);
    target.previewImageView = Utils.findRequiredViewAsType(source, R.id.iv_memorabilia_preview, "field 'previewImageView'", CircleImageView.class);
    target.memorabiliaContentView = Utils.findRequiredViewAsType(source, R.id.tv_memorabilia_content, "field 'memorabiliaContentView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding works once per binding; target is cleared at the end, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.memorabiliaName = null;
    target.previewImageView = null;
    target.memorabiliaContentView = null;

    this.target = null;
  }
}
