/*
 * Connects CommentActivity to its layout. The constructor looks up the list and the edit box in
 * the given root view, stores them in the activity's fields, and sends clicks on the send view to
 * attemptAddComment. unbind clears all of these and may be called only once.
 */
package com.ralroria.dilemu.timeline.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class CommentActivity_ViewBinding<T extends CommentActivity> implements Unbinder {
  protected T target;

  private View sendCommentView;

  @UiThread
  public CommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has a different type, and
    // the quoted text names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRecyclerView'", RecyclerView.class);
    target.mCommentEditText = Utils.findRequiredViewAsType(source, R.id.et_edit_comment, "field 'mCommentEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'attemptAddComment'");
    sendCommentView = view;
    // The debouncing listener ignores a tap that follows too closely on one it has already
    // handled, so a quick double tap does not send the comment twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.attemptAddComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mCommentEditText = null;

    sendCommentView.setOnClickListener(null);
    sendCommentView = null;

    this.target = null;
  }
}
