package com.ralroria.lib.player.video;

import android.app.Activity;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralroria.lib.player.listener.DataSourceListener;
import com.ralroria.lib.player.listener.VideoInfoListener;
import com.ralroria.lib.player.widget.VideoPlayerView;

/**
 * The app's ExoPlayer wrapper. It plays one uri at a time in a SimpleExoPlayer, reading it
 * through the DataSourceListener's factory, follows the host's resume, pause and destroy, shows
 * the player's state in its VideoPlayerView and passes the events on to a VideoInfoListener.
 */
public class ExoUserPlayer {

    protected final Activity activity;
    protected final VideoPlayerView playerView;
    private final DataSourceListener dataSourceListener;
    private SimpleExoPlayer player;
    private VideoInfoListener videoInfoListener;
    /**
     * Whether playback was wanted when the host paused, so that onResume goes on only then.
     */
    private boolean resumePlayback = false;

    private final SimpleExoPlayer.EventListener eventListener = new SimpleExoPlayer.EventListener() {
        @Override
        public void onLoadingChanged(boolean isLoading) {
            playerView.showLoading(isLoading);
            if (videoInfoListener != null) {
                videoInfoListener.onLoadingChanged();
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            playerView.setPlaying(playWhenReady && playbackState != SimpleExoPlayer.STATE_ENDED);
            if (videoInfoListener == null) {
                return;
            }
            videoInfoListener.onPlayerStateChange(playWhenReady);
            if (playWhenReady && playbackState == SimpleExoPlayer.STATE_READY) {
                videoInfoListener.onPlayStart();
            } else if (playbackState == SimpleExoPlayer.STATE_ENDED) {
                videoInfoListener.onPlayEnd();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            playerView.showError(true);
            if (videoInfoListener != null) {
                videoInfoListener.onPlayerError(error);
            }
        }
    };

    public ExoUserPlayer(Activity activity, VideoPlayerView playerView, DataSourceListener dataSourceListener) {
        this.activity = activity;
        this.playerView = playerView;
        this.dataSourceListener = dataSourceListener;
        playerView.setPlayer(this);
    }

    /**
     * Drops any earlier player and starts playing uri as soon as it is prepared.
     */
    public void setPlayUri(String uri) {
        releasePlayer();
        playerView.showError(false);
        player = new SimpleExoPlayer();
        player.addListener(eventListener);
        player.setPlayWhenReady(true);
        player.prepare(Uri.parse(uri), dataSourceListener.getDataSourceFactory());
    }

    public void setVideoInfoListener(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** The playback position in ms, 0 without a player. */
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** The duration in ms, or SimpleExoPlayer.TIME_UNSET while it is not known. */
    public long getDuration() {
        return player == null ? SimpleExoPlayer.TIME_UNSET : player.getDuration();
    }

    /** The view's play/pause button. */
    public void togglePlayback() {
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    public void onResume() {
        if (player != null && resumePlayback) {
            player.setPlayWhenReady(true);
        }
        resumePlayback = false;
    }

    public void onPause() {
        if (player != null) {
            resumePlayback = player.getPlayWhenReady();
            player.setPlayWhenReady(false);
        }
    }

    public void onDestroy() {
        releasePlayer();
        playerView.setPlayer(null);
        videoInfoListener = null;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
