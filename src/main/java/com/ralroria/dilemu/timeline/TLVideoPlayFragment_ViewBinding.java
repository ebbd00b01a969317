/*
 * Binds TLVideoPlayFragment's views. The constructor looks up each required view by id in source,
 * casts it and stores it in the fragment's package-private fields, and sends clicks on the
 * play/pause view to togglePlayPause. unbind undoes all of this and may run only once.
 */
package com.ralroria.dilemu.timeline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralroria.dilemu.R;

public class TLVideoPlayFragment_ViewBinding<T extends TLVideoPlayFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can clear the click listener it set.
   */
  private View playPauseView;

  @UiThread
  public TLVideoPlayFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is missing or
    // has the wrong type.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoView'", VideoView.class);
    View viewIvPlayPause = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'mPlayPauseView' and method 'togglePlayPause'");
    target.mPlayPauseView = Utils.castView(viewIvPlayPause, R.id.iv_play_pause, "field 'mPlayPauseView'", ImageView.class);
    playPauseView = viewIvPlayPause;
    // The debouncing listener drops rapid repeat clicks before calling the target.
    viewIvPlayPause.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p) {
        target.togglePlayPause();
      }
    });
    target.mProgressTV = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mProgressTV'", TextView.class);
    target.mDurationTV = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mDurationTV'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.mPlayPauseView = null;
    target.mProgressTV = null;
    target.mDurationTV = null;
    target.mSeekBar = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class.
    playPauseView.setOnClickListener(null);
    playPauseView = null;

    this.target = null;
  }
}
