/*
 * Plays one video, passed in as a serialized argument, in a VideoView with its own play/pause
 * button, a seek bar scaled to 0–1000 and elapsed/total time labels. onCreate reads the argument
 * and builds the handler, formatter and loading dialog, and onActivityCreated shows the dialog and
 * hands the URL to the VideoView. onPrepared sizes the view to fit the screen (first time only),
 * shows the duration, seeks to the saved position and then either plays or stays paused. While
 * playing, ProgressHandler keeps calling updateProgress to refresh the seek bar and time. onPause
 * records the position and the resumePending flag, which onResume and onPrepared read back.
 */
package com.ralroria.dilemu.timeline;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * Registered as prepared, completion and error listener on the VideoView in onActivityCreated, and
 * as buffering listener on the MediaPlayer in onPrepared.
 */
public class TLVideoPlayFragment extends Fragment implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    @BindView(R.id.videoview)
    VideoView mVideoView;
    @BindView(R.id.iv_play_pause)
    ImageView mPlayPauseView;
    @BindView(R.id.tv_progress)
    TextView mProgressTV;
    @BindView(R.id.tv_duration)
    TextView mDurationTV;
    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    /**
     * Filled from the arguments in onCreate; its videoUrl is the path given to the VideoView.
     */
    private HttpTimeline.HttpVideo video;
    private StringBuilder formatBuilder;
    /**
     * Writes into formatBuilder, so formatTime reuses one builder and one formatter for every
     * label.
     */
    private Formatter formatter;
    private ProgressDialog loadingDialog;
    private ProgressHandler progressHandler;
    /**
     * Stays true until the first onPrepared resizes the view, so later prepares keep that layout.
     */
    private boolean sizeOnPrepare = true;
    /**
     * Playback position in milliseconds, taken in onPause and sought to in onResume and
     * onPrepared; 0 means start from the beginning.
     */
    private int savedPosition = 0;
    /**
     * Set in onPause when the video is not playing; onPrepared then stays paused instead of
     * starting, and clears it.
     */
    private boolean resumePending = false;

    public static final String ARG_VIDEO = "video";

    /**
     * These two values only choose the icon in updatePlayPauseIcon.
     */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_PAUSED = 1;
    /**
     * The only message ProgressHandler acts on; removing it from the queue ends the update loop.
     */
    private static final int MSG_PROGRESS = 0;


    public static TLVideoPlayFragment newInstance(HttpTimeline.HttpVideo video) {
        TLVideoPlayFragment fragment = new TLVideoPlayFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreate.
        bundle.putSerializable(ARG_VIDEO, video);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            video = (HttpTimeline.HttpVideo) getArguments().getSerializable(ARG_VIDEO);
        }
        // With no video argument none of the helpers below are created.
        if (video != null) {
            Logger.withCallerInfo("videopath=" + video.videoUrl);
            progressHandler = new ProgressHandler(this);
            formatBuilder = new StringBuilder();
            formatter = new Formatter(formatBuilder, Locale.getDefault());
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setProgressMessage("加载视频...");
            // Cancelling the loading dialog closes the whole host activity.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    getActivity().finish();
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSeekBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Seeks only when resumePending was set in onPause.
        if (resumePending) {
            mVideoView.seekTo(savedPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        savedPosition = mVideoView.getCurrentPosition();
        if (!isVideoPlaying()) {
            resumePending = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setVideoPath starts loading; the dialog stays up until onPrepared or onError dismisses
        // it.
        loadingDialog.show();
        mVideoView.setVideoPath(video.videoUrl);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnErrorListener(this);
    }


    private void initSeekBar() {
        // Progress is in thousandths of the duration, so 250 means a quarter of the way through.
        mSeekBar.setMax(1000);
        mProgressTV.setText("00:00");
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Last value reported while dragging, read when the finger is lifted.
            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // use long to avoid overflow
                int position = (int) ((long) mVideoView.getDuration() * progress / 1000);
                mVideoView.seekTo(position);
                // Releasing the thumb also restarts a paused video.
                if (!mVideoView.isPlaying()) {
                    playVideo();
                }
            }
        });
    }

    /**
     * Wired up through the view binding with a debounced click listener.
     */
    @OnClick(R.id.iv_play_pause)
    public void togglePlayPause() {
        if (isVideoPlaying()) {
            pauseVideo();
        } else {
            playVideo();
        }
    }

    public boolean isVideoPlaying() {
        // Guards the moment when the bound views are not set, before binding or after unbind.
        return mVideoView != null && mVideoView.isPlaying();
    }

    public void pauseVideo() {
        mVideoView.pause();
        // Dropping the queued tick stops the loop, so the time label freezes at the pause point.
        progressHandler.removeMessages(MSG_PROGRESS);
        updatePlayPauseIcon(STATE_PAUSED);
    }

    public void playVideo() {
        mVideoView.start();
        // An immediate tick refreshes the UI at once and starts the loop.
        progressHandler.sendEmptyMessage(MSG_PROGRESS);
        updatePlayPauseIcon(STATE_PLAYING);
    }

    /**
     * Returns the current position so the handler can time the next tick from it.
     */
    private int updateProgress() {
        if (mVideoView == null) {
            return 0;
        }
        int position = mVideoView.getCurrentPosition();
        int duration = mVideoView.getDuration();
        // With a duration of 0 or less the seek bar is left unchanged, but the time label still
        // updates.
        if (duration > 0) {
            // use long to avoid overflow
            long progress = 1000L * position / duration;
            mSeekBar.setProgress((int) progress);
        }
        mProgressTV.setText(formatTime(position));
        return position;
    }

    private String formatTime(int timeMs) {
        // Example: 125,400 ms gives 125 s, shown as "02:05"; minutes wrap at 60, so 3,725,000 ms
        // also shows "02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Formatter appends, so the builder must be emptied before each use.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Any other state value leaves the icon unchanged.
     */
    private void updatePlayPauseIcon(int state) {
        switch (state) {
            case STATE_PLAYING:
                mPlayPauseView.setImageResource(R.drawable.ic_vidcontrol_pause);
                break;
            case STATE_PAUSED:
                mPlayPauseView.setImageResource(R.drawable.ic_vidcontrol_play);
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.withCallerInfo("play stop");
        // Stops the loop and resets the labels and the seek bar to the start; the player's own
        // position is not touched here.
        progressHandler.removeMessages(MSG_PROGRESS);
        mProgressTV.setText("00:00");
        mSeekBar.setProgress(0);
        updatePlayPauseIcon(STATE_PAUSED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.withCallerInfo("Error=" + what);
        loadingDialog.dismiss();
        // Returning true marks the error as handled, so the completion listener is not called for
        // it.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Logger.withCallerInfo(percent + "");
        // Maps the 0–100 percent onto the 0–1000 seek scale, e.g. 40 becomes 400.
        mSeekBar.setSecondaryProgress((percent * 1000) / 100);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnBufferingUpdateListener(this);

        if (sizeOnPrepare) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            float screenWidth = DensityUtils.getScreenWidth(getContext());
            float screenHeight = DensityUtils.getScreenHeight(getContext());
            int newHeight, newWidth;
            // Scales by the smaller factor so the video fits the screen and keeps its aspect
            // ratio; e.g. screen 1080x1920 and video 1280x720 give factors 0.84375 and 2.667, so
            // the size is 1080x607.
            float widthFactor = screenWidth / videoWidth;
            float heightFactor = screenHeight / videoHeight;
            if (widthFactor > heightFactor) {
                newHeight = (int) screenHeight;
                newWidth = (int) (videoWidth * heightFactor);
            } else {
                newWidth = (int) screenWidth;
                newHeight = (int) (videoHeight * widthFactor);
            }

            mVideoView.getLayoutParams().width = newWidth;
            mVideoView.getLayoutParams().height = newHeight;
            mVideoView.requestLayout();

            sizeOnPrepare = false;
        }

        mDurationTV.setText(formatTime(mediaPlayer.getDuration()));
        // Restores the saved position, which is 0 on first load, before deciding whether to play.
        mVideoView.seekTo(savedPosition);
        loadingDialog.dismiss();
        // A pending resume leaves the video paused at the saved spot with the play icon shown.
        if (resumePending) {
            pauseVideo();
            resumePending = false;
        } else {
            mVideoView.start();
            mPlayPauseView.setImageResource(R.drawable.ic_vidcontrol_pause);
            progressHandler.sendEmptyMessage(MSG_PROGRESS);
        }
    }

    /**
     * Static and holding only a weak reference, so queued ticks don't keep the fragment alive; it
     * runs on the looper of the thread that created it in onCreate.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<TLVideoPlayFragment> fragmentRef;

        ProgressHandler(TLVideoPlayFragment fragment) {
            fragmentRef = new WeakReference<TLVideoPlayFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TLVideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    int position = fragment.updateProgress();
                    // Reschedules only while playing, so the loop ends by itself after a pause or
                    // completion; at 12,300 ms the next tick comes 700 ms later.
                    if (fragment.mVideoView.isPlaying()) {
                        // schedule the next update at the next full second of playback
                        sendMessageDelayed(
                                obtainMessage(MSG_PROGRESS), 1000 - (position % 1000));
                    }
                    break;
            }
        }
    }
}
