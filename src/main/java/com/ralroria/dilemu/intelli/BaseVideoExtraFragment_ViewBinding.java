/*
 * Connects a BaseVideoExtraFragment to its layout. The constructor looks up each required view in
 * the given root, stores it in the fragment's field, and routes clicks to the fragment's handlers;
 * unbind reverses all of that. Views that take clicks are also kept here, so their listeners can
 * still be removed after the fragment's fields are cleared. A binding can be unbound only once.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.widgets.CustomNestScrollView;

public class BaseVideoExtraFragment_ViewBinding<T extends BaseVideoExtraFragment> implements Unbinder {
  protected T target;

  private View commentInputView;

  private View commentCountView;

  private View likeView;

  private View collectView;

  private View shareView;

  private View buyView;

  /**
   * Every lookup is required, so a layout that lacks any of these ids stops construction with an
   * error quoting the description string.
   */
  @UiThread
  public BaseVideoExtraFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_video_detail, "field 'mScrollView'", CustomNestScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_text_detail_like, "field 'mLikeIv' and method 'doLike'");
    target.mLikeIv = Utils.castView(view, R.id.iv_video_text_detail_like, "field 'mLikeIv'", ImageView.class);
    likeView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to doLike. Every click
    // binding below uses the same wrapper.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_text_detail_collect, "field 'mFavoriteView' and method 'doCollect'");
    target.mFavoriteView = Utils.castView(view, R.id.iv_video_text_detail_collect, "field 'mFavoriteView'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_buy, "field 'mBuyView' and method 'doBuy'");
    target.mBuyView = Utils.castView(view, R.id.tv_video_buy, "field 'mBuyView'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doBuy();
      }
    });
    // The comment root layout is bound as a field only and gets no click listener.
    target.mCommentLayoutView = Utils.findRequiredView(source, R.id.rl_comment_edit_root_layout, "field 'mCommentLayoutView'");
    view = Utils.findRequiredView(source, R.id.tv_comment_input, "field 'mCommentInputView' and method 'showCommentEdit'");
    // No cast is needed here because the field is declared as a plain View.
    target.mCommentInputView = view;
    commentInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCommentEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_comment_count, "field 'mCommentCountView' and method 'toCommentActivity'");
    target.mCommentCountView = Utils.castView(view, R.id.tv_video_comment_count, "field 'mCommentCountView'", TextView.class);
    commentCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCommentActivity();
      }
    });
    // The share icon has no field in the fragment; only its click is bound, so shareView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_video_text_detail_share, "method 'doShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollView = null;
    target.mLikeIv = null;
    target.mFavoriteView = null;
    target.mBuyView = null;
    target.mCommentLayoutView = null;
    target.mCommentInputView = null;
    target.mCommentCountView = null;

    // Listeners are removed through the views kept here, since the fragment's fields were nulled
    // above. This also covers the share view, which has no field.
    likeView.setOnClickListener(null);
    likeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    commentInputView.setOnClickListener(null);
    commentInputView = null;
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    shareView.setOnClickListener(null);
    shareView = null;

    this.target = null;
  }
}
