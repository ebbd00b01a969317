/*
 * Plays a single timeline video, passed in the intent, with a GestureVideoPlayer while keeping the
 * screen on. Resume, pause and destroy are forwarded to the player so playback follows the
 * activity lifecycle.
 */
package com.ralroria.dilemu.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.views.activitys.BaseActivity;
import com.ralroria.dilemu.views.activitys.CacheDataSourceProvider;
import com.ralroria.lib.player.video.GestureVideoPlayer;
import com.ralroria.lib.player.widget.VideoPlayerView;

public class TLVideoActivity extends BaseActivity {

	public static final String EXTRA_VIDEO = "extra_video";
	private GestureVideoPlayer videoPlayer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeline_video);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		VideoPlayerView playerView = (VideoPlayerView) findViewById(R.id.exo_play_context_id);
		videoPlayer = new GestureVideoPlayer(this, playerView, new CacheDataSourceProvider(getApplication()));
		videoPlayer.setShowFullScreen(false);

		// The extra must hold a serialized HttpTimeline.HttpVideo; its videoUrl becomes the play
		// URI.
		HttpTimeline.HttpVideo video = (HttpTimeline.HttpVideo) getIntent().getSerializableExtra(EXTRA_VIDEO);
		videoPlayer.setPlayUri(video.videoUrl);
	}

	@Override
	public void onResume() {
		super.onResume();
		videoPlayer.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		videoPlayer.onPause();

	}

	@Override
	protected void onDestroy() {
		// The player is released before the base activity tears down.
		videoPlayer.onDestroy();
		super.onDestroy();
	}

}
