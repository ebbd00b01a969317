/*
 * Connects a video-player fragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields and attaches click listeners that forward to the
 * fragment's handler methods. Twelve clickable views are also kept in private fields so that
 * unbind can detach their listeners later. The constructor must run on the UI thread once the
 * layout exists. After unbind the fragment's view fields are null, and any further unbind throws.
 */
package com.ralroria.dilemu.intelli;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.widgets.LoadingView;
import com.ralroria.dilemu.views.widgets.CustomSeekbar;
import com.ralroria.dilemu.views.widgets.VideoTouchView;

/**
 * T may be the fragment itself or any subclass of it, so the fields and handlers named below must
 * be reachable on T.
 */
public class VideoPlayAliFragment_ViewBinding<T extends VideoPlayAliFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here is how unbind detects that it was
   * already called.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the like button's click listener; the fragment's own mLikeIv
   * reference is cleared separately.
   */
  private View likeView;

  private View collectView;

  private View qaView;

  private View buyView;

  private View topBackView;

  private View startPlayView;

  private View playPauseView;

  private View fullScreenView;

  /**
   * The four share icons have no field on the fragment, so these private references are the only
   * way unbind can reach them.
   */
  private View shareWxView;

  private View shareWxCircleView;

  private View shareWeiboView;

  private View shareQqView;

  /**
   * Every lookup is required: a missing id makes findRequiredView throw IllegalStateException
   * quoting the description string, and a view of the wrong class makes castView throw, so a
   * layout change fails here rather than later as a null field.
   */
  @UiThread
  public VideoPlayAliFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: the found view is cast into the fragment field and also
    // remembered in a private field for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_video_full_like, "field 'mLikeIv' and method 'doLike'");
    target.mLikeIv = Utils.castView(view, R.id.iv_video_full_like, "field 'mLikeIv'", ImageView.class);
    likeView = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click, so a fast double tap calls doLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_full_collection, "field 'mCollectIv' and method 'doCollect'");
    target.mCollectIv = Utils.castView(view, R.id.iv_video_full_collection, "field 'mCollectIv'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_full_qa, "field 'mQuaIv' and method 'doTalk'");
    target.mQuaIv = Utils.castView(view, R.id.iv_video_full_qa, "field 'mQuaIv'", ImageView.class);
    qaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doTalk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_full_buy, "field 'mBuyTv' and method 'onVideoShareClick'");
    target.mBuyTv = Utils.castView(view, R.id.tv_video_full_buy, "field 'mBuyTv'", TextView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoShareClick(p0);
      }
    });
    // Views without a click handler are found and type-checked in one step and are not tracked for
    // unbind beyond nulling the fragment field.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.vv_video_detail, "field 'mSurfaceView'", SurfaceView.class);
    target.mVideoTouchView = Utils.findRequiredViewAsType(source, R.id.video_touch_view, "field 'mVideoTouchView'", VideoTouchView.class);
    target.mVideoPreviewIV = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'mVideoPreviewIV'", ImageView.class);
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.tv_video_error_view, "field 'mErrorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_top_back, "field 'mIvVideoTopBack' and method 'onBackClick'");
    target.mIvVideoTopBack = Utils.castView(view, R.id.iv_video_top_back, "field 'mIvVideoTopBack'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start_play_view, "field 'mStartPlayView' and method 'onStartPlayClick'");
    target.mStartPlayView = Utils.castView(view, R.id.iv_start_play_view, "field 'mStartPlayView'", ImageView.class);
    startPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartPlayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause_view, "field 'mPlayPauseView' and method 'onPlayPauseClick'");
    target.mPlayPauseView = Utils.castView(view, R.id.iv_play_pause_view, "field 'mPlayPauseView'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseClick();
      }
    });
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.video_seekbar, "field 'mSeekBar'", CustomSeekbar.class);
    target.mProgressTV = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressTV'", TextView.class);
    target.mDurationTV = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_screen, "field 'mFullScreenView' and method 'onFullScreenClick'");
    target.mFullScreenView = Utils.castView(view, R.id.iv_full_screen, "field 'mFullScreenView'", ImageView.class);
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullScreenClick();
      }
    });
    target.mLayoutVideoTop = Utils.findRequiredViewAsType(source, R.id.layout_video_top, "field 'mLayoutVideoTop'", RelativeLayout.class);
    // This layout, mLayoutVideoPlay and mVideoPlayShareLayout are bound as plain View, so no class
    // check is made for them.
    target.mLayoutVideoControl = Utils.findRequiredView(source, R.id.layout_video_control, "field 'mLayoutVideoControl'");
    target.mLayoutVideoPlay = Utils.findRequiredView(source, R.id.layout_video_play, "field 'mLayoutVideoPlay'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingView.class);
    target.mTopRightLl = Utils.findRequiredViewAsType(source, R.id.ll_top_right, "field 'mTopRightLl'", LinearLayout.class);
    target.mVideoPlayTitleView = Utils.findRequiredViewAsType(source, R.id.tv_video_play_title, "field 'mVideoPlayTitleView'", TextView.class);
    target.mVideoPlayShareLayout = Utils.findRequiredView(source, R.id.ll_video_play_share, "field 'mVideoPlayShareLayout'");
    // All four share icons call onVideoShareClick; the clicked view p0 passed as its argument is
    // the only thing that differs between the four calls.
    view = Utils.findRequiredView(source, R.id.iv_video_share_wx, "method 'onVideoShareClick'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_wx_circle, "method 'onVideoShareClick'");
    shareWxCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_weibo, "method 'onVideoShareClick'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_share_qq, "method 'onVideoShareClick'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoShareClick(p0);
      }
    });
  }

  /**
   * Clears the fragment's view fields first, then removes each stored listener and drops the
   * stored view, then nulls target. The anonymous listeners capture target, so removing them stops
   * live views from keeping the fragment reachable.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast on a second unbind instead of dereferencing the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLikeIv = null;
    target.mCollectIv = null;
    target.mQuaIv = null;
    target.mBuyTv = null;
    target.mSurfaceView = null;
    target.mVideoTouchView = null;
    target.mVideoPreviewIV = null;
    target.mErrorView = null;
    target.mIvVideoTopBack = null;
    target.mStartPlayView = null;
    target.mPlayPauseView = null;
    target.mSeekBar = null;
    target.mProgressTV = null;
    target.mDurationTV = null;
    target.mFullScreenView = null;
    target.mLayoutVideoTop = null;
    target.mLayoutVideoControl = null;
    target.mLayoutVideoPlay = null;
    target.mLoadingView = null;
    target.mTopRightLl = null;
    target.mVideoPlayTitleView = null;
    target.mVideoPlayShareLayout = null;

    // Passing null detaches the listener that captured target; the reference is then dropped so
    // this object no longer holds the view.
    likeView.setOnClickListener(null);
    likeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    qaView.setOnClickListener(null);
    qaView = null;
    buyView.setOnClickListener(null);
    buyView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
    startPlayView.setOnClickListener(null);
    startPlayView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareWxCircleView.setOnClickListener(null);
    shareWxCircleView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;

    // Marks the bindings as cleared so that a later unbind throws at the check above.
    this.target = null;
  }
}
