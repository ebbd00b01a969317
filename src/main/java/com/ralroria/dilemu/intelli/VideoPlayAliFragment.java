/*
 * Hosts a video player fragment that plays one video through the Aliyun VOD player on a
 * SurfaceView, with its own play/pause, seek, full-screen, share, like, collect and Q&A controls.
 * onCreate reads the HttpVideoDetailItem from the arguments, onViewCreated sizes the video area,
 * and onActivityCreated creates the player and wires its listeners. The first play request
 * prepares the source through startPlayback, and the player's onPrepared callback calls
 * togglePlayPause again to start playback. VideoPlayHandler drives two timed tasks on the main
 * thread: a 100 ms progress poll, and the auto-hide of the controls. Network actions such as
 * sharing, liking and opening a product go through the hosting VideoPlayActivity.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.imageselector.util.ImageSelectorHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.LoadingView;
import com.ralroria.dilemu.question.QADetailActivity;
import com.ralroria.dilemu.question.QuestionAddActivity;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.widgets.CustomSeekbar;
import com.ralroria.dilemu.views.widgets.VideoTouchView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

/**
 * 阿里云播放器
 */

public class VideoPlayAliFragment extends Fragment {
    /**
     * Delay before the controls hide themselves after they are shown or touched: 5000 ms.
     */
    private static final long               HIDE_DELAY_MS   = 5000;
    private static final int                STATE_PLAYING   = 0;
    private static final int                STATE_PAUSED    = 1;
    /**
     * Seek bar resolution. Position maps linearly onto 0..PROGRESS_MAX, so one step is a
     * thousandth of the video's length.
     */
    private static final int                PROGRESS_MAX    = 1000;
    /**
     * Message codes for VideoPlayHandler. MSG_UPDATE_PROGRESS repeats while playing, and
     * MSG_HIDE_CONTROLS fires once after HIDE_DELAY_MS.
     */
    private static final int                MSG_UPDATE_PROGRESS = 1;
    private static final int                MSG_HIDE_CONTROLS = 2;
    /**
     * Screen size from DensityUtils. It is read again on every configuration change, because both
     * the video area size and the touch view depend on it.
     */
    private        float                    screenWidth;
    private        float                    screenHeight;
    @BindView(R.id.tv_video_play_title)
    TextView                                mVideoPlayTitleView;
    @BindView(R.id.iv_start_play_view)
    ImageView                               mStartPlayView;
    @BindView(R.id.layout_video_top)
    RelativeLayout                          mLayoutVideoTop;
    @BindView(R.id.layout_video_play)
    View                                    mLayoutVideoPlay;
    @BindView(R.id.iv_video_top_back)
    ImageView                               mIvVideoTopBack;
    @BindView(R.id.ll_top_right)
    LinearLayout                            mTopRightLl;
    @BindView(R.id.iv_thumbnail)
    ImageView                               mVideoPreviewIV;
    @BindView(R.id.loading_view)
    LoadingView                             mLoadingView;
    @BindView(R.id.vv_video_detail)
    SurfaceView                             mSurfaceView;
    @BindView(R.id.iv_full_screen)
    ImageView                               mFullScreenView;
    @BindView(R.id.tv_progress)
    TextView                                mProgressTV;
    @BindView(R.id.tv_duration)
    TextView                                mDurationTV;
    @BindView(R.id.video_seekbar)
    CustomSeekbar                           mSeekBar;
    @BindView(R.id.iv_play_pause_view)
    ImageView                               mPlayPauseView;
    @BindView(R.id.layout_video_control)
    View                                    mLayoutVideoControl;
    @BindView(R.id.ll_video_play_share)
    View                                    mVideoPlayShareLayout;
    @BindView(R.id.tv_video_error_view)
    TextView                                mErrorView;
    @BindView(R.id.iv_video_full_like)
    ImageView                               mLikeIv;
    @BindView(R.id.iv_video_full_collection)
    ImageView                               mCollectIv;
    @BindView(R.id.iv_video_full_qa)
    ImageView                               mQuaIv;
    @BindView(R.id.tv_video_full_buy)
    TextView                                mBuyTv;
    @BindView(R.id.video_touch_view)
    VideoTouchView mVideoTouchView;
    /**
     * Host activity, set in onAttach and cleared in onDetach. It supplies playAuth and qaId, and
     * it handles reporting, sharing, liking and favoriting.
     */
    private VideoPlayActivity               activity;

    private HttpVideoDetailItem             video;
    /**
     * preparing is true from startPlayback until onPrepared or onError. prepared is true from
     * onPrepared until resetPlayback. Together they decide which branch togglePlayPause takes.
     */
    private boolean                         preparing       = false;
    private boolean                         prepared        = false;
    private boolean                         userSeeking     = false;
    /**
     * Set by either play button. It lets onPrepared finish a play that was asked for while the
     * source was still loading.
     */
    private boolean                         playRequested   = false;
    private boolean                         playbackCompleted;
    private boolean                         stopped         = false;
    private int                             savedPosition   = 0;
    private StringBuilder                   formatBuilder;
    private Formatter                       timeFormatter;
    private VideoPlayHandler playHandler;
    private AliyunVodPlayer player;
    private int duration;
    /**
     * Player state captured in onStop and replayed in onResume. It stays null until the first
     * onStop.
     */
    private IAliyunVodPlayer.PlayerState playerState;
    private boolean paused;
    /**
     * Guards activity.reportPlay so the start button reports a play only on its first click.
     */
    private boolean firstPlay=true;
    /**
     * Builds the fragment with the video detail stored under the "detail" argument key. onCreate
     * reads it back from that same key.
     */
    public static VideoPlayAliFragment newInstance(HttpVideoDetailItem param1) {
        VideoPlayAliFragment fragment = new VideoPlayAliFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // video must be present. Nearly every later method reads its fields without a null check.
        video = getArguments().getParcelable("detail");

        screenWidth = DensityUtils.getScreenWidth(getContext());
        screenHeight = DensityUtils.getScreenHeight(getContext());

        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder, which formatTime empties before each use so
        // that one builder serves every call.
        timeFormatter = new Formatter(formatBuilder, Locale.getDefault());
        // Created here so the auto-hide message scheduled in onActivityCreated has a handler to
        // post to.
        playHandler = new VideoPlayHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play_ali, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Portrait is passed explicitly because the landscape branch of applyOrientation reads
        // player, and player is only created later, in onActivityCreated.
        applyOrientation(Configuration.ORIENTATION_PORTRAIT);
        mVideoPlayShareLayout.setVisibility(View.GONE);
        adjustVideoLayout(mLayoutVideoPlay);
        // Loads the thumbnail shown over the surface until playback first starts. togglePlayPause
        // hides it when it calls player.start.
        Glide.with(getContext()).load(OssImageUrl.appendFixedHeight404Url(video.imageUrl)).into(mVideoPreviewIV);
        mSeekBar.setSeekable(true);
        // Sets the bar range to 0..PROGRESS_MAX to match the conversions in seekListener and
        // updateProgress.
        mSeekBar.setMax(PROGRESS_MAX);
        mSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVideoPlayTitleView.setText(video.title);
        if(video.product!=null){
            mBuyTv.setVisibility(View.VISIBLE);
        }
        if(video.liked){
            mLikeIv.setSelected(true);
            mLikeIv.setEnabled(false);
        }else{
            mLikeIv.setSelected(false);
        }
        mCollectIv.setSelected(video.favorite);
        // Schedules the first auto-hide, so controls shown on open disappear after HIDE_DELAY_MS
        // unless they are touched.
        playHandler.sendMessageDelayed(playHandler.obtainMessage(MSG_HIDE_CONTROLS),HIDE_DELAY_MS);
        player = new AliyunVodPlayer(getContext());
        player.enableNativeLog();
        // Each listener forwards to a fragment method of the same name, so the player callbacks
        // and the fragment's own logic live in one place.
        player.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoPlayAliFragment.this.onPrepared();
            }
        });
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int i, int i1) {
               VideoPlayAliFragment.this.onError(i,i1);
            }
        });
        player.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                VideoPlayAliFragment.this.onCompletion();
            }
        });
        player.setOnBufferingUpdateListener(new IAliyunVodPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int i) {
                Logger.debug("percent="+i);
                // Scales the buffered percentage onto the 0..1000 bar. For example, a report of 45
                // gives a secondary progress of 450.
                mSeekBar.setSecondaryProgress(i*10);
            }
        });
        player.setOnLoadingListener(new IAliyunVodPlayer.OnLoadingListener() {
            @Override
            public void onLoadStart() {
                mLoadingView.startLoading();
            }

            @Override
            public void onLoadEnd() {
                mLoadingView.stopLoading();
            }

            @Override
            public void onLoadProgress(int i) {

            }
        });
        // Attaches the holder at once. surfaceCreated attaches it again when the surface is
        // rebuilt, and surfaceChanged tells the player that the size changed.
        player.setDisplay(mSurfaceView.getHolder());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                Logger.debug();
                player.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                Logger.debug();
                player.surfaceChanged();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                Logger.debug();
            }
        });
        // A tap toggles the controls. Showing them schedules an auto-hide. Hiding them cancels the
        // pending one, so a stale message cannot fire later.
        mVideoTouchView.setTapListener(new VideoTouchView.TouchListener() {

            @Override
            public void onTap() {
                if (mLayoutVideoControl.getVisibility() != View.VISIBLE) {
                    showControls(true);
                    playHandler.sendMessageDelayed(playHandler.obtainMessage(MSG_HIDE_CONTROLS), HIDE_DELAY_MS);
                } else {
                    playHandler.removeMessages(MSG_HIDE_CONTROLS);
                    hideControls(true);
                }
            }
        }, getActivity().getWindow());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails at attach time if the host is not a VideoPlayActivity. Several click
        // handlers depend on that type.
        activity = (VideoPlayActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The screen size is refreshed before applyOrientation and adjustVideoLayout, because both
        // read it.
        screenWidth = DensityUtils.getScreenWidth(getContext());
        screenHeight = DensityUtils.getScreenHeight(getContext());

        applyOrientation(newConfig.orientation);

        adjustVideoLayout(mLayoutVideoPlay);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Switches the full-screen icon, the window flags and the visibility of the share and
     * top-right rows for the given orientation. Then it passes the current screen size to the
     * touch view.
     */
    private void applyOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait
            mFullScreenView.setImageResource(R.drawable.video_player_fullscreen_normal);
            mVideoPlayShareLayout.setVisibility(View.GONE);
            mTopRightLl.setVisibility(View.GONE);
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            // Landscape
            mFullScreenView.setImageResource(R.drawable.video_player_minscreen_normal);
            // In landscape, the share and top-right rows are shown only while the video is not
            // playing. This matches what updatePlayButtons does for the paused state.
            if (!player.isPlaying()) {
                mVideoPlayShareLayout.setVisibility(View.VISIBLE);
                mTopRightLl.setVisibility(View.VISIBLE);
            }
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mVideoTouchView.setScreenSize(screenWidth, screenHeight);
    }

    /**
     * Fills the screen width and sets the height with computeVideoHeight. The orientation comes
     * from the current resources, not from a parameter.
     */
    private void adjustVideoLayout(View playerFragment) {
        ViewGroup.LayoutParams params = playerFragment.getLayoutParams();
        params.width = (int) screenWidth;
        params.height = computeVideoHeight(getResources().getConfiguration().orientation);
        playerFragment.setLayoutParams(params);
    }

    /**
     * Landscape uses the full screen height. Portrait uses a 16:9 box. For example, a width of
     * 1080 gives 1080 * 9 / 16 = 607.5, which the cast truncates to 607.
     */
    public int computeVideoHeight(int orientation) {
        if(Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return (int) screenHeight;
        } else {
            return (int) (screenWidth * 9 / 16);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes or keeps the playback state that onStop saved. It does nothing before the first
        // stop.
        restorePlayerState();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving in onStop rather than onPause keeps the video playing while the fragment is only
        // partly covered.
        savePlayerState();

    }

    private void savePlayerState() {
        // The state is read before pausing, so restorePlayerState can still tell whether playback
        // had been IAliyunVodPlayer.PlayerState.Started.
        playerState = player.getPlayerState();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    private void restorePlayerState() {
        if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
            player.pause();
        } else if (playerState == IAliyunVodPlayer.PlayerState.Started) {
            // Both values come from player.getPlayerState() in savePlayerState; before the first onStop
            // playerState is null and neither branch runs.
            player.start();
        }
    }

    @OnClick(R.id.iv_video_top_back)
    public void onBackClick() {
        getActivity().finish();
    }

    /**
     * Seeks as the user drags. For example, progress 250 on a 200000 ms video gives 250 * 200000 /
     * 1000 = 50000 ms. The long cast keeps the product from overflowing an int.
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                player.seekTo((int) ((long) progress * player.getDuration() / PROGRESS_MAX));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Holds the controls on screen while the thumb is being dragged.
            playHandler.removeMessages(MSG_HIDE_CONTROLS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears the old message before posting a new one, so only one auto-hide is pending
            // and it counts from the end of the drag.
            playHandler.removeMessages(MSG_HIDE_CONTROLS);
            playHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
        }
    };

    /**
     * Starts asynchronous preparation of the VOD source. The source is built from vodID and the
     * activity's playAuth. videoUrl only decides whether preparation may start.
     */
    private void startPlayback() {
        // A second call during preparation is ignored, so only one prepareAsync is outstanding.
        // onPrepared or onError clears preparing.
        if (preparing) {
            Logger.debug("Video is preparing...");
            return;
        }
        if (TextUtils.isEmpty(video.videoUrl)) {
            Logger.debug("mVideoPath is empty");
            return;
        }
        Logger.debug();
        preparing = true;
        prepared = false;

        mLoadingView.startLoading();
        Logger.debug("vodid="+video.vodID);
        AliyunPlayAuth.AliyunPlayAuthBuilder sourceBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        sourceBuilder.setVid(video.vodID);
        sourceBuilder.setQuality("OD");
        sourceBuilder.setPlayAuth(activity.playAuth);
        // Preparation ends in onPrepared on success or in onError on failure. Both stop the
        // loading view that was started above.
        player.prepareAsync(sourceBuilder.build());
        player.disableNativeLog();

        // One immediate update shows the starting position. The repeating poll only begins once
        // togglePlayPause sends MSG_UPDATE_PROGRESS.
        updateProgress();
    }

    /**
     * Moves the seek bar and the elapsed-time label to the player position, and returns that
     * position. For example, 50000 ms of a 200000 ms video gives 1000 * 50000 / 200000 = 250.
     */
    private int updateProgress() {
        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        // While the duration is still 0 or unknown, the bar is left alone to avoid dividing by
        // zero. The time label is still updated.
        if (duration > 0) {
            long pos = (long) PROGRESS_MAX * position / duration;
            if (!userSeeking) {
                mSeekBar.setProgress((int) pos);
            }
        }
        mProgressTV.setText(formatTime(position));
        return position;

    }

    /**
     * Formats milliseconds as mm:ss. Hours are dropped by the % 60 on minutes, so 3725000 ms gives
     * seconds 5 and minutes 2, which is "02:05".
     */
    private String formatTime(int time) {
        int seconds = (time / 1000) % 60;
        int minutes = (time / (1000 * 60)) % 60;
        // Clears the previous result, because the Formatter appends to formatBuilder.
        formatBuilder.setLength(0);
        return timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Player callback for a finished prepareAsync. It records the duration for the labels and for
     * onCompletion.
     */
    public void onPrepared() {
        Logger.debug();
        mLoadingView.stopLoading();

        preparing = false;
        prepared = true;
        duration = (int) player.getDuration();
        mProgressTV.setText(formatTime(savedPosition));
        mDurationTV.setText(formatTime(duration));
        Logger.debug("onPrepared DONE");

        // Completes a pending play. togglePlayPause now finds prepared true and not completed, so
        // it reaches the start branch.
        if (playRequested) {
            togglePlayPause();
        }
    }

    /**
     * Player callback at the end of the video. It stops the progress poll and sets
     * playbackCompleted, so the next toggle restarts from 0.
     */
    public void onCompletion() {
        Logger.debug();
        playHandler.removeMessages(MSG_UPDATE_PROGRESS);
        playbackCompleted = true;
        // PROGRESS_MAX puts the bar at its end.
        mSeekBar.setProgress(PROGRESS_MAX);
        mProgressTV.setText(formatTime(duration));
        updatePlayButtons(STATE_PAUSED);
    }

    /**
     * Reports the two error codes to analytics and the log. It then shows the error view, with the
     * controls in their paused look.
     */
    public void onError(int arg0, int arg1) {
        String error = "VideoPlay.onError.arg0:" + arg0 + ",arg1:" + arg1;
        MobclickAgent.reportError(getContext(), error);
        Logger.error(error);
        // Only preparing is cleared and prepared stays as it was. After a failed preparation, the
        // next toggle therefore calls startPlayback again.
        preparing = false;
        mLoadingView.stopLoading();

        updatePlayButtons(STATE_PAUSED);

        mErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the large centre button, which triggers the first play as well as later ones.
     */
    @OnClick(R.id.iv_start_play_view)
    void onStartPlayClick() {
        Logger.debug();
        // reportPlay runs at most once for each fragment instance.
        if(firstPlay){
            firstPlay=false;
            activity.reportPlay();
        }
        ImageSelectorHelper.prepare(getActivity());
        playRequested = true;
        // If nothing is prepared yet, this call begins preparation, and onPrepared calls
        // togglePlayPause again because playRequested is now true.
        togglePlayPause();
    }

    /**
     * Handles the small control-bar button. It restarts the auto-hide timer and clears any error
     * view before toggling, so a retry after an error starts with a clean screen.
     */
    @OnClick(R.id.iv_play_pause_view)
    public void onPlayPauseClick() {
        playHandler.removeMessages(MSG_HIDE_CONTROLS);
        playHandler.sendMessageDelayed(playHandler.obtainMessage(MSG_HIDE_CONTROLS), HIDE_DELAY_MS);
        mErrorView.setVisibility(View.GONE);
        playRequested = true;
        togglePlayPause();
    }

    @OnClick(R.id.iv_full_screen)
    public void onFullScreenClick(){
        toggleOrientation();
    }

    /**
     * One handler serves the buy button and the share icons. The buy button opens the product only
     * when the video has one. The share icons choose a share target, with WEIXIN as the default.
     */
    @OnClick({R.id.iv_video_share_wx_circle,R.id.iv_video_share_wx,R.id.iv_video_share_weibo,R.id.iv_video_share_qq,R.id.tv_video_full_buy})
    public void onVideoShareClick(View view){
        if(view.getId()==R.id.tv_video_full_buy){
            if (video.product != null) {
                activity.openProduct(video.product.productId, video.title);
            }
        }else{
            com.umeng.socialize.bean.SHARE_MEDIA share_media = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
            switch (view.getId()) {
                case R.id.iv_video_share_wx:
                    share_media = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
                    break;
                case R.id.iv_video_share_wx_circle:
                    share_media = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE;
                    break;
                case R.id.iv_video_share_weibo:
                    share_media = com.umeng.socialize.bean.SHARE_MEDIA.SINA;
                    break;
                case R.id.iv_video_share_qq:
                    share_media = com.umeng.socialize.bean.SHARE_MEDIA.QQ;
                    break;
            }
            activity.shareVideoToPlatform(share_media, video.shareUrl,video.imageUrl,video.title);
        }
    }

    /**
     * Chooses one of three actions. With no prepared source, it prepares one. After completion, it
     * restarts from 0. Otherwise it pauses if playing and starts if not. It returns at once while
     * paused is true.
     */
    private void togglePlayPause() {
        Logger.debug("mIsPaused:" + paused);
        if (paused) {
            return;
        }

        if (!prepared) {
                Logger.debug("Ignore, video view is not prepared.");
                // Only one preparation is started. Calls made during preparation fall through and
                // are completed by onPrepared.
                if (!preparing) {
                    startPlayback();
                    // The seek and the playing-style buttons are applied before preparation
                    // finishes, so the UI shows the play as started while the loading view runs.
                    player.seekTo(savedPosition);
                    updatePlayButtons(STATE_PLAYING);
                }
        } else if (playbackCompleted) {
                Logger.debug(">>>>>>>>>>>>>>>>>>>restart");
            playbackCompleted = false;
            player.seekTo(0);
            player.start();
            updatePlayButtons(STATE_PLAYING);
            playHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        } else {

                boolean isPlaying = player.isPlaying();
            Logger.debug("isPlaying:" + isPlaying);
            if (isPlaying) {
                player.pause();
                updatePlayButtons(STATE_PAUSED);
            } else {
                mVideoPreviewIV.setVisibility(View.GONE);
                    player.start();
                updatePlayButtons(STATE_PLAYING);
            }

            // The progress loop stops once player.isPlaying() returns false, so each toggle sends a new
            // message to restart it.
            playHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
        }
    }

    /**
     * Clears prepared so the next togglePlayPause prepares the source again, and puts the buttons
     * and the bar back to their start state.
     */
    public void resetPlayback() {
        prepared = false;
        updatePlayButtons(STATE_PAUSED);
        mSeekBar.setProgress(0);
    }

    /**
     * Sets the button images, the overlay and the share rows for the given state. Any value other
     * than the two constants changes nothing.
     */
    private void updatePlayButtons(int state) {
        switch(state) {
            case STATE_PLAYING:
                mStartPlayView.setVisibility(View.GONE);
                mPlayPauseView.setImageResource(R.drawable.ic_video_play_pressed);
                mVideoTouchView.setOverlayShown(false);
                setShareVisible(false);
                break;
            case STATE_PAUSED:
                mStartPlayView.setVisibility(View.VISIBLE);
                mVideoTouchView.setOverlayShown(true);
                mStartPlayView.setImageResource(R.drawable.ic_video_play_big);
                mPlayPauseView.setImageResource(R.drawable.ic_video_play_normal);
                setShareVisible(true);
                break;
        }
    }

    /**
     * Acts only in landscape. In portrait these rows stay hidden, as applyOrientation set them.
     */
    private void setShareVisible(boolean visible) {
        if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            if(visible) {
                mVideoPlayShareLayout.setVisibility(View.VISIBLE);
                mTopRightLl.setVisibility(View.VISIBLE);
            } else {
                mVideoPlayShareLayout.setVisibility(View.GONE);
                mTopRightLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static, and holds the fragment only through a weak reference, so queued messages do not keep
     * a destroyed fragment alive. A message that arrives after the fragment is collected is
     * dropped.
     */
    private static class VideoPlayHandler extends Handler {

        private WeakReference<VideoPlayAliFragment> fragmentRef = null;

        VideoPlayHandler(VideoPlayAliFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPlayAliFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    fragment.updateProgress();

                    // Reschedules itself every 100 ms only while player.isPlaying() returns true, so there
                    // is one polling chain and it ends by itself.
                    if (fragment.player.isPlaying()) {
                        sendMessageDelayed(obtainMessage(MSG_UPDATE_PROGRESS), 100);
                    }
                    break;
                case MSG_HIDE_CONTROLS:
                    fragment.hideControls(true);
                    break;
            }
        }
    }

    /**
     * Shows the title, the control bar and the share rows. The big centre button stays hidden
     * during preparation, and otherwise shows pause or play to match the player.
     */
    private void showControls(boolean animate) {
        mVideoTouchView.setOverlayShown(true);
        mVideoPlayTitleView.setVisibility(View.VISIBLE);
        mStartPlayView.setVisibility(View.VISIBLE);
        if (preparing) {
            mStartPlayView.setVisibility(View.GONE);
        }else if(player.isPlaying()){
            mStartPlayView.setImageResource(R.drawable.ic_video_pause_big);
        }else{
            mStartPlayView.setImageResource(R.drawable.ic_video_play_big);
        }
        setShareVisible(true);
        mLayoutVideoControl.setVisibility(View.VISIBLE);
    }

    private void hideControls(boolean animate) {
        mVideoPlayTitleView.setVisibility(View.GONE);
        // The overlay, the big play button and the share row are hidden only while player.isPlaying() is
        // true, so they stay over a paused or finished video. The title and control bar are always
        // hidden.
        if(player.isPlaying()){
            mVideoTouchView.setOverlayShown(false);
            mStartPlayView.setVisibility(View.GONE);
            setShareVisible(false);
        }
        mLayoutVideoControl.setVisibility(View.INVISIBLE);
    }

    /**
     * Called by the activity after a like succeeds. Disabling the button blocks repeat likes, as
     * onActivityCreated does for an already liked video.
     */
    public void markLiked(){
        mLikeIv.setImageResource(R.drawable.ic_video_full_like_pressed);
        mLikeIv.setEnabled(false);
    }

    /**
     * The collected counterpart of markLiked. It selects and disables the button.
     */
    public void markCollected(){
        mCollectIv.setSelected(true);
        mCollectIv.setEnabled(false);
    }


    @OnClick(R.id.iv_video_full_like)
    public void doLike(){
        activity.likeVideo();
    }

    @OnClick(R.id.iv_video_full_collection)
    public void doCollect(){
        activity.favoriteVideo();
    }

    /**
     * Requires a signed-in user and shows a toast otherwise. A qaId of -1 opens the question form
     * for this video, and any other id opens that question's detail screen.
     */
    @OnClick(R.id.iv_video_full_qa)
    public void doTalk(){
        if (!UserChildHelper.hasCurrentUser()) {
            ToastUtils.show(getContext(), "亲！请先登录");
        } else {
            if (activity.qaId == -1) {
                Bundle bundle = new Bundle();
                bundle.putLong("videoId", video.id);
                bundle.putBoolean("isVideoQua", true);
                ActivityNavigator.startActivity(getContext(), QuestionAddActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("extra_qa_id", activity.qaId);
                bundle.putLong("extra_video_id", video.id);
                ActivityNavigator.startActivity(getContext(), QADetailActivity.class, bundle);
            }

        }
    }

    /**
     * Requests the opposite orientation from the current one. The layout is then adjusted in
     * onConfigurationChanged when the new configuration arrives.
     */
    public void toggleOrientation() {
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else{
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Requests portrait only when the screen is landscape, and leaves portrait as it is.
     */
    public void forcePortrait() {
        if(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both message types so no progress poll or auto-hide runs after destruction. Then
        // it drops the handler and releases the player.
        if (null != playHandler) {
            playHandler.removeMessages(MSG_UPDATE_PROGRESS);
            playHandler.removeMessages(MSG_HIDE_CONTROLS);
            playHandler = null;
        }
        player.release();
    }
}
