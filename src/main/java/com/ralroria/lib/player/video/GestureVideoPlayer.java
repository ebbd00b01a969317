package com.ralroria.lib.player.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralroria.lib.player.listener.DataSourceListener;
import com.ralroria.lib.player.widget.VideoPlayerView;

/**
 * ExoUserPlayer with the touch handling of its view: a tap on the video shows or hides the control
 * bar, and the full-screen button, where it is shown, turns the activity between portrait and
 * landscape.
 */
public class GestureVideoPlayer extends ExoUserPlayer {

    public GestureVideoPlayer(Activity activity, VideoPlayerView playerView, DataSourceListener dataSourceListener) {
        super(activity, playerView, dataSourceListener);
        final GestureDetector gestureDetector = new GestureDetector(activity,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        GestureVideoPlayer.this.playerView.toggleControlBar();
                        return true;
                    }
                });
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        playerView.setOnFullScreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrientation();
            }
        });
        playerView.setFullScreen(isLandscape());
    }

    /** Shows or hides the view's full-screen button. */
    public void setShowFullScreen(boolean show) {
        playerView.setFullScreenButtonVisible(show);
    }

    /** To be called from the host's onConfigurationChanged. */
    public void onConfigurationChanged(Configuration newConfig) {
        playerView.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void toggleOrientation() {
        activity.setRequestedOrientation(isLandscape()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
