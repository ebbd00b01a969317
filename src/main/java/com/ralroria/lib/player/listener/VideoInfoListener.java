/*
 * Declares callbacks for play state, loading changes, playback errors, repeat mode, and the start
 * and end of playback.
 */
package com.ralroria.lib.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;

public interface VideoInfoListener {

    void onPlayerStateChange(boolean playWhenReady);

    void onLoadingChanged();

    void onPlayerError(ExoPlaybackException error);


    /**
     * 当播放开始的时候
     */
    void onPlayStart();

    /**
     * 当播放结束的时候
     */
    void onPlayEnd();

    void onRepeatModeChanged(int repeatMode);
}
