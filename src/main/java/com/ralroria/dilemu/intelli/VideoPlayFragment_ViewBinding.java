/*
 * Connects the fragment's layout to its fields and click handlers. The constructor looks up each
 * required view by id, casts it where a typed field needs it, and installs debouncing click
 * listeners that call the fragment's methods. Views carrying listeners are kept in fields so
 * unbind can detach them later. unbind reverses all of this and clears target last, so a second
 * call fails at once. The player view is not bound here; the fragment finds it itself.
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

public class VideoPlayFragment_ViewBinding<T extends VideoPlayFragment> implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View likeView;

  private View collectView;

  private View buyView;

  private View startPlayView;

  private View shareWxView;

  private View shareWxCircleView;

  private View shareWeiboView;

  private View shareQqView;

  private View startBackView;

  @UiThread
  public VideoPlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mLayoutVideoPlay = Utils.findRequiredView(source, R.id.layout_video_play, "field 'mLayoutVideoPlay'");
    target.mFullScreenExtraLayout = Utils.findRequiredView(source, R.id.exo_fullscreen_extra_layout, "field 'mFullScreenExtraLayout'");
    // One lookup serves both the field and its click method, so the view is found once and reused.
    view = Utils.findRequiredView(source, R.id.iv_video_full_like, "field 'mLikeIv' and method 'doLike'");
    target.mLikeIv = Utils.castView(view, R.id.iv_video_full_like, "field 'mLikeIv'", ImageView.class);
    likeView = view;
    // A debouncing listener drops further clicks until the main thread moves on to its next frame,
    // so a quick double tap calls doLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_full_collection, "field 'mCollectIv' and method 'doCollect'");
    target.mCollectIv = Utils.castView(view, R.id.iv_video_full_collection, "field 'mCollectIv'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCollect();
      }
    });
    // The buy button is routed to onVideoShareClick, which tells it apart from the share icons by
    // id.
    view = Utils.findRequiredView(source, R.id.tv_video_full_buy, "field 'mBuyTv' and method 'onVideoShareClick'");
    target.mBuyTv = Utils.castView(view, R.id.tv_video_full_buy, "field 'mBuyTv'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClick(v);
      }
    });
    target.mStartInfoLayout = Utils.findRequiredView(source, R.id.fl_start_info, "field 'mStartInfoLayout'");
    target.mStartPreviewImageView = Utils.findRequiredViewAsType(source, R.id.iv_start_preview, "field 'mStartPreviewImageView'", ImageView.class);
    target.mStartTitleView = Utils.findRequiredViewAsType(source, R.id.tv_start_title, "field 'mStartTitleView'", TextView.class);
    target.mStartEnglishTitleView = Utils.findRequiredViewAsType(source, R.id.tv_start_title_english, "field 'mStartEnglishTitleView'", TextView.class);
    target.mStartDurationView = Utils.findRequiredViewAsType(source, R.id.tv_start_duration, "field 'mStartDurationView'", TextView.class);
    // The start icon, the share icons and the back icon have no field, only a click method, so
    // only their views are kept.
    view = Utils.findRequiredView(source, R.id.iv_start_play_icon, "method 'onStartPlayClick'");
    startPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_wx, "method 'onVideoShareClick'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_wx_circle, "method 'onVideoShareClick'");
    shareWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_weibo, "method 'onVideoShareClick'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_qq, "method 'onVideoShareClick'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_back, "method 'onBackViewClick'");
    startBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackViewClick();
      }
    });
  }

  /**
   * Fields are nulled first, then listeners are removed so the views no longer reference the
   * fragment, and target is cleared last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLayoutVideoPlay = null;
    target.mFullScreenExtraLayout = null;
    target.mLikeIv = null;
    target.mCollectIv = null;
    target.mBuyTv = null;
    target.mStartInfoLayout = null;
    target.mStartPreviewImageView = null;
    target.mStartTitleView = null;
    target.mStartEnglishTitleView = null;
    target.mStartDurationView = null;

    likeView.setOnClickListener(null);
    likeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    startPlayView.setOnClickListener(null);
    startPlayView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareWxCircleView.setOnClickListener(null);
    shareWxCircleView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    startBackView.setOnClickListener(null);
    startBackView = null;

    this.target = null;
  }
}
