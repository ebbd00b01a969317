/*
 * Connects a TimelineDetailWebActivity to its layout. The constructor finds the root layout,
 * comment field, like and share icons and send button by id, and stores them in the activity's
 * fields. It routes send-button clicks through a debouncing listener to sendComment(). unbind()
 * nulls those fields and removes the send listener, and it fails if called twice.
 */
package com.ralroria.dilemu.timeline.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class TimelineDetailWebActivity_ViewBinding<T extends TimelineDetailWebActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can remove the click listener, which captures the activity.
   */
  private View commentSendView;

  @UiThread
  public TimelineDetailWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rl_tl_detail_root, "field 'mRootView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_comment_send, "field 'mCommentTv' and method 'sendComment'");
    target.mCommentTv = Utils.castView(view, R.id.tv_comment_send, "field 'mCommentTv'", TextView.class);
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });

    // The like and share icons are only bound here; the activity wires their clicks itself in
    // onCreate.
    target.mLikeIv = Utils.findRequiredViewAsType(source, R.id.iv_detail_like, "field 'mLikeIv'", ImageView.class);
    target.mShareIv = Utils.findRequiredViewAsType(source, R.id.iv_detail_share, "field 'mShareIv'", ImageView.class);
    target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentEt'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mCommentTv = null;
    target.mLikeIv = null;
    target.mShareIv = null;
    target.mCommentEt = null;

    commentSendView.setOnClickListener(null);
    commentSendView = null;

    this.target = null;
  }
}
