/*
 * Connects SpiritChildFragment to its inflated layout. Each annotated field is looked up by id in
 * the source view. Four views get click listeners that forward to onInputEditClick, onReloadClick,
 * sendComment and toQuestion. Required lookups throw if an id is missing or has the wrong type.
 * unbind nulls every bound field, detaches the listeners and clears the target, so a second call
 * throws IllegalStateException.
 */
package com.ralroria.dilemu.spirit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.LoadingView;

public class SpiritChildFragment_ViewBinding<T extends SpiritChildFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the three below hold the clickable views only so unbind can remove their
   * listeners. The send and question views have no field on the fragment.
   */
  private View viewCommentInput;

  private View viewReload;

  private View viewSendComment;

  private View viewQuestion;

  @UiThread
  public SpiritChildFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, so it is reassigned before every
    // setOnClickListener call.
    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.spirit_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewComment = Utils.findRequiredViewAsType(source, R.id.spirit_comment_recycler, "field 'mRecyclerViewComment'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mCommentLayout = Utils.findRequiredView(source, R.id.ll_comment_layout, "field 'mCommentLayout'");
    target.mCommentLoadingView = Utils.findRequiredViewAsType(source, R.id.spirit_comment_loading, "field 'mCommentLoadingView'", LoadingView.class);
    target.mCommentEditView = Utils.findRequiredView(source, R.id.ll_spirit_comment, "field 'mCommentEditView'");
    target.mCommentEt = Utils.findRequiredViewAsType(source, R.id.et_sprite_comment, "field 'mCommentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_input, "field 'mCommentInputView' and method 'onInputEditClick'");
    target.mCommentInputView = view;
    viewCommentInput = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // runs its re-enable post, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputEditClick();
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_reload, "field 'mReloadButton' and method 'onReloadClick'");
    // Reuses the view already found and only checks that it is a Button, without a second lookup.
    target.mReloadButton = Utils.castView(view, R.id.btn_reload, "field 'mReloadButton'", Button.class);
    viewReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sprite_send_comment, "method 'sendComment'");
    viewSendComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qua_answer, "method 'toQuestion'");
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toQuestion();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mRecyclerViewComment = null;
    target.mScrollView = null;
    target.mCommentLayout = null;
    target.mCommentLoadingView = null;
    target.mCommentEditView = null;
    target.mCommentEt = null;
    target.mCommentInputView = null;
    target.mLoadingView = null;
    target.mReloadButton = null;

    // Clearing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it after unbind.
    viewCommentInput.setOnClickListener(null);
    viewCommentInput = null;
    viewReload.setOnClickListener(null);
    viewReload = null;
    viewSendComment.setOnClickListener(null);
    viewSendComment = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;

    this.target = null;
  }
}
