/*
 * Binds MemorabiliaAddActivity's views by id after the base upload bindings and wires a debounced
 * click on the event-name label to onFirstTextClick. Each lookup is required, so a layout lacking
 * one of these ids fails at bind time with the quoted field name in the message. unbind calls the
 * base unbind first, then clears these four view fields and detaches the label's click listener.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.upload.BaseUploadActivity_ViewBinding;

public class MemorabiliaAddActivity_ViewBinding<T extends MemorabiliaAddActivity> extends BaseUploadActivity_ViewBinding<T> {
  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View nameView;

  @UiThread
  public MemorabiliaAddActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.memorabilia_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_events_icon, "field 'mImageView'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_dashiji_name, "field 'mDaShiJiNameView' and method 'onFirstTextClick'");
    target.mDaShiJiNameView = Utils.castView(view, R.id.tv_dashiji_name, "field 'mDaShiJiNameView'", TextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFirstTextClick();
      }
    });
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.mRecyclerView = null;
    target.mImageView = null;
    target.mDaShiJiNameView = null;
    target.mContentView = null;

    nameView.setOnClickListener(null);
    nameView = null;
  }
}
