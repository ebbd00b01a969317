/*
 * Plays one video from a URL in a fullscreen window that keeps the screen on. start places the URL
 * in a Bundle under EXTRA_VIDEO_URL and passes it to ActivityNavigator. onCreate reads the URL
 * from the intent under the same key, builds a GestureVideoPlayer over the layout's
 * VideoPlayerView with a CacheDataSourceProvider, and sets the URI. The activity forwards onResume
 * and onPause to the player, and in onDestroy it releases the player before super.onDestroy runs.
 * The video info callbacks only log.
 */
package com.ralroria.dilemu.views.activitys;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.lib.player.listener.VideoInfoListener;
import com.ralroria.lib.player.video.GestureVideoPlayer;
import com.ralroria.lib.player.widget.VideoPlayerView;

public class SimpleVideoPlayActivity extends BaseActivity {

    public static final String EXTRA_VIDEO_URL = "video_url";

    private GestureVideoPlayer player;

    public static void start(Context context, String videoUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEO_URL, videoUrl);
        ActivityNavigator.startActivity(context, SimpleVideoPlayActivity.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_video_play);

        // The fullscreen flag hides the status bar, and the keep-screen-on flag stops the display
        // from sleeping during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        VideoPlayerView playerView = (VideoPlayerView) findViewById(R.id.exo_play_context_id);
        // The provider is given the application context, not the activity.
        player = new GestureVideoPlayer(this, playerView, new CacheDataSourceProvider(getApplication()));
        // Null when the activity was started without the extra; the value is logged either way.
        String videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        Logger.withCallerInfo("videoUrl = " + videoUrl);
        player.setPlayUri(videoUrl);
        player.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayerStateChange(boolean playWhenReady) {

            }

            @Override
            public void onLoadingChanged() {
                Logger.debug();
            }

            @Override
            public void onPlayEnd() {
                Logger.debug();
            }

            @Override
            public void onPlayStart() {
                Logger.debug();
            }

            @Override
            public void onRepeatModeChanged(int repeatModel) {
                Logger.debug();
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.debug();
            }
        });
        player.setShowFullScreen(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug();
        player.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, while the activity's views are still in
        // place.
        player.onDestroy();
        super.onDestroy();
    }
}
