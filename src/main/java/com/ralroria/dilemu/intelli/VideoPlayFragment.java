/*
 * Shows one video's detail: a start card with preview image, titles and duration, and then, after
 * the play icon is tapped, a gesture-driven player with like, collect, buy and share controls for
 * full-screen mode. The detail item comes in through the arguments Bundle, is read in onCreate and
 * fills the views in onActivityCreated. The player is only built when the play icon is tapped. A
 * weakly referencing Handler polls the playback position once a second during the first
 * playthrough, so the 15- and 40-second milestones are tracked once each. Like, collect, buy and
 * share actions go to the hosting VideoPlayActivity, which must be the attached context.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.imageselector.util.SystemUiHelper;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.lib.player.listener.VideoInfoListener;
import com.ralroria.lib.player.listener.VideoPlayerViewListener;
import com.ralroria.lib.player.video.GestureVideoPlayer;
import com.ralroria.lib.player.widget.VideoPlayerView;
import com.ralroria.dilemu.views.activitys.CacheDataSourceProvider;

import java.lang.ref.WeakReference;

public class VideoPlayFragment extends Fragment implements VideoPlayerViewListener{

    /**
     * The `what` value of the progress poll message; removing messages with this value stops the
     * poll.
     */
    private static final int MSG_CHECK_PROGRESS = 1;

    /**
     * Bound fields are package-private because the binding class in this package assigns them
     * directly.
     */
    @BindView(R.id.layout_video_play) View mLayoutVideoPlay;
    @BindView(R.id.exo_fullscreen_extra_layout) View mFullScreenExtraLayout;
    @BindView(R.id.iv_video_full_like) ImageView mLikeIv;
    @BindView(R.id.iv_video_full_collection) ImageView mCollectIv;
    @BindView(R.id.tv_video_full_buy) TextView mBuyTv;

    @BindView(R.id.fl_start_info) View mStartInfoLayout;
    @BindView(R.id.iv_start_preview) ImageView mStartPreviewImageView;
    @BindView(R.id.tv_start_title) TextView mStartTitleView;
    @BindView(R.id.tv_start_title_english) TextView mStartEnglishTitleView;
    @BindView(R.id.tv_start_duration) TextView mStartDurationView;

    /**
     * Screen width and height in pixels, read again after every configuration change;
     * landscapeWidth holds the screen height and becomes the player height in landscape.
     */
    private float screenWidth;
    private float landscapeWidth;
    /**
     * Null until the play icon is tapped, so every lifecycle forward checks it first.
     */
    private GestureVideoPlayer player;
    private HttpVideoDetailItem videoDetail;
    private VideoPlayerView playerView;
    private PlayHandler messageHandler;
    private VideoPlayActivity activity;

    /**
     * Number of completed playthroughs; progress polling runs only while it is 0.
     */
    private int playCount = 0;
    /**
     * Each milestone is tracked at most once per fragment instance, even across replays.
     */
    private boolean reported15s = false;
    private boolean reported40s = false;

    /**
     * Limits activity.reportPlay to the first tap.
     */
    private boolean firstPlay = true;

    /**
     * Stores the item under the "detail" key that onCreate reads back; later callbacks use the
     * item without null checks, so it must be present.
     */
    public static VideoPlayFragment newInstance(HttpVideoDetailItem item){
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail",item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoDetail = getArguments().getParcelable("detail");
        // Screen size is measured here, before any view exists, so updateLayoutSize in
        // onViewCreated has values to work with.
        screenWidth = DensityUtils.getScreenWidth(getContext());
        landscapeWidth = DensityUtils.getScreenHeight(getContext());
        messageHandler = new PlayHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_play2, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is still null here, so this only hides the full-screen extras; the player
        // view stays hidden until the start card's play icon is tapped.
        handleOrientation(Configuration.ORIENTATION_PORTRAIT);
        mFullScreenExtraLayout.setVisibility(View.GONE);
        updateLayoutSize(mLayoutVideoPlay);
        playerView = (VideoPlayerView) view.findViewById(R.id.exo_play_context_id);
        playerView.setVisibility(View.GONE);
        playerView.setOnPlayerViewListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so playerView has already been found when setTitle is called
        // below.
        Glide.with(this).load(videoDetail.imageUrl).placeholder(R.drawable.default_gray_place_holder).into(mStartPreviewImageView);
        mStartInfoLayout.setVisibility(View.VISIBLE);
        mStartTitleView.setText(videoDetail.title);
        if (!TextUtils.isEmpty(videoDetail.titleEnglish)) {
            mStartEnglishTitleView.setText(videoDetail.titleEnglish);
        } else {
            mStartEnglishTitleView.setVisibility(View.GONE);
        }
        // Duration is multiplied by 1000 before formatting, so 95 becomes 95000: it is taken as
        // seconds and passed on as milliseconds.
        mStartDurationView.setText(DateUtils.formatDuration(videoDetail.duration * 1000, "mm:ss"));

        mLikeIv.setSelected(videoDetail.liked);
        mCollectIv.setSelected(videoDetail.favorite);

        // The buy button shows only when a product exists and contentType is non-zero. Status 0 or
        // 1 sets a fixed label and disables the button. Any other status keeps the layout's own
        // text and leaves it clickable.
        if (videoDetail.product != null && videoDetail.contentType != 0) {
            if (videoDetail.product.status == 0) {
                mBuyTv.setText("暂无商品");
                mBuyTv.setEnabled(false);
            } else if (videoDetail.product.status == 1) {
                mBuyTv.setText("敬请期待");
                mBuyTv.setEnabled(false);
            }
        } else {
            mBuyTv.setVisibility(View.GONE);
        }
        playerView.setTitle(videoDetail.title);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a VideoPlayActivity; the action handlers
        // rely on this cast.
        activity = (VideoPlayActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detach.
        activity = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Width and height swap on rotation, so both are read again before the container is
        // resized; the player is told next, and the extras layout is toggled last.
        screenWidth = DensityUtils.getScreenWidth(getContext());
        landscapeWidth = DensityUtils.getScreenHeight(getContext());
        updateLayoutSize(mLayoutVideoPlay);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        handleOrientation(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Portrait always hides the full-screen extras and, once a player exists, applies full-screen
     * system UI again. Landscape shows the extras only while playback is not requested, because
     * during play onControlBarShow drives them.
     */
    private void handleOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mFullScreenExtraLayout.setVisibility(View.GONE);
            if (player != null) {
                SystemUiHelper.enterFullscreen(getActivity());
            }
        } else {
            if (!isPlaying()) {
                mFullScreenExtraLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Width is always the current screen width; height comes from getPlayerHeight for the
     * orientation now in effect.
     */
    private void updateLayoutSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) screenWidth;
        layoutParams.height = getPlayerHeight(getResources().getConfiguration().orientation);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Portrait keeps a 16:9 box: on a screen 1080 pixels wide, 9 × 1080 / 16 = 607.5, truncated to
     * 607. Landscape uses the full screen height.
     */
    public int getPlayerHeight(int orientation) {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return (int) landscapeWidth;
        } else {
            return (int) (9.f * screenWidth / 16);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The player exists only after the first play tap, so before that there is nothing to
        // resume or pause.
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive; if it has been collected,
     * the message is dropped.
     */
    private static class PlayHandler extends Handler{

        private WeakReference<VideoPlayFragment> fragmentRef;

        PlayHandler(VideoPlayFragment fragment){
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoPlayFragment fragment = fragmentRef.get();
            if (fragment == null){
                return;
            }
            switch (msg.what){
                case MSG_CHECK_PROGRESS:
                    fragment.reportPlayProgress();
                    //首次播放结束前，播放中每秒检测一次进度
                    if (fragment.playCount == 0 && fragment.isPlaying()) {
                        // Reschedules itself, giving one check per second. It stops once the first
                        // playthrough ends, playback is paused or the fragment is gone.
                        sendMessageDelayed(obtainMessage(MSG_CHECK_PROGRESS),1000);
                    }
                    break;
            }
        }
    }

    /**
     * Reads the player position in milliseconds and fires each milestone once. Whole seconds are
     * compared, so 14999 ms gives 14 and does not count, while 15000 ms gives 15 and does. Returns
     * the position cast to int, or 0 when there is no player.
     */
    private int reportPlayProgress(){
        int progress = 0;
        if (player == null) {
            return progress;
        }
        long playTime = player.getCurrentPosition();
        if (!reported15s && playTime / 1000 >= 15) {
            reported15s = true;
            AnalyticsTracker.trackVideoPlay15s(getContext(), videoDetail.title);
        }
        if (!reported40s && playTime / 1000 >= 40) {
            reported40s = true;
            AnalyticsTracker.trackVideoPlay40s(getContext(), videoDetail.title);
        }
        progress = (int)playTime;
        return progress;
    }

    /**
     * Shows the player and builds a new GestureVideoPlayer with a caching data source on every
     * tap, then sets the URI and the listener. The play report to the activity happens only on the
     * first tap; the analytics play event fires each time.
     */
    @OnClick(R.id.iv_start_play_icon)
    void onStartPlayClick(){
        Logger.debug();
        if (firstPlay) {
            firstPlay = false;
            activity.reportPlay();
        }

        SystemUiHelper.enterFullscreen(getActivity());
        AnalyticsTracker.trackVideoPlay(getContext(), videoDetail.title);
        mStartInfoLayout.setVisibility(View.GONE);
        playerView.setVisibility(View.VISIBLE);
        player = new GestureVideoPlayer(activity, playerView,new CacheDataSourceProvider( getContext()));

        player.setPlayUri(videoDetail.videoUrl);
        player.setVideoInfoListener(new VideoInfoListener() {
            @Override
            public void onPlayStart() {
                Logger.debug();
                // Polling starts only during the first playthrough, and the hasMessages check
                // keeps a second start from doubling the one-second loop.
                if (playCount == 0) {
                    if (!messageHandler.hasMessages(MSG_CHECK_PROGRESS)) {
                        messageHandler.sendEmptyMessage(MSG_CHECK_PROGRESS);
                    }
                }
            }
            @Override
            public void onPlayerStateChange(boolean playWhenReady) {
                Logger.withCallerInfo("playWhenReady:" + playWhenReady);
                // Pausing cancels the pending poll; onPlayStart starts it again.
                if (!playWhenReady) {
                    messageHandler.removeMessages(MSG_CHECK_PROGRESS);
                }
            }

            @Override
            public void onPlayEnd() {
                // Counting the end makes playCount non-zero, which keeps polling off for every
                // later replay.
                playCount++;
                Logger.withCallerInfo("playCount=" + playCount);
                messageHandler.removeMessages(MSG_CHECK_PROGRESS);
            }


            @Override
            public void onPlayerError(ExoPlaybackException errorInfo) {
                // The error message combines the video URL, the ExoPlayer error type and its
                // message, and goes both to analytics and to the log.
                String message = "VideoPlay.onError.path:" + videoDetail.videoUrl
                        + ",type:" + errorInfo.type
                        + ",msg:" + errorInfo.getMessage();
                com.umeng.analytics.MobclickAgent.reportError(getContext(), message);
                Logger.error(message);
            }

            @Override
            public void onLoadingChanged() {
                Logger.debug();

            }

            @Override
            public void onRepeatModeChanged(int playMode) {
                Logger.debug();

            }


        });
    }

    /**
     * Returns ExoPlayer's play-when-ready flag, so it is true while playback is requested, even
     * during buffering, and false before a player exists.
     */
    public boolean isPlaying(){
        boolean playing = false;
        if (player != null) {
            SimpleExoPlayer simpleExoPlayer = player.getPlayer();
            if (simpleExoPlayer != null) {
                playing = simpleExoPlayer.getPlayWhenReady();
            }
        }
        return playing;
    }

    /**
     * The buy button shares this handler with the share icons; it opens the product when there is
     * one and returns before any share logic runs.
     */
    @OnClick({R.id.iv_video_share_wx,R.id.iv_video_share_wx_circle,R.id.iv_video_share_weibo,R.id.iv_video_share_qq, R.id.tv_video_full_buy})
    public void onVideoShareClick(View view){
        if (view.getId() == R.id.tv_video_full_buy) {
            if (videoDetail.product != null) {
                activity.openProduct(videoDetail.product.productId, videoDetail.title);
            }
            return;
        }
        // Starts with the first platform so an unmatched id still has a value; the switch then
        // picks the platform by the icon that was clicked.
        com.umeng.socialize.bean.SHARE_MEDIA platform = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
        switch (view.getId()){
            case R.id.iv_video_share_wx:
                platform = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN;
                break;
            case R.id.iv_video_share_wx_circle:
                platform = com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.iv_video_share_weibo:
                platform = com.umeng.socialize.bean.SHARE_MEDIA.SINA;
                break;
            case R.id.iv_video_share_qq:
                platform = com.umeng.socialize.bean.SHARE_MEDIA.QQ;
                break;
        }
        // The share link is built from the video id; the preview image and title are sent along
        // with it.
        String targetUrl = "http://www.share-site.example/videoshare/videoshare_2.html?vid=" + videoDetail.id;
        activity.shareVideoToPlatform(platform,targetUrl,videoDetail.imageUrl,videoDetail.title);
    }

    private boolean isLandscape(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onControlBarShow(boolean show) {
        Logger.withCallerInfo("show:" + show);
        if (isLandscape()) {
            if (show) {
                mFullScreenExtraLayout.setVisibility(View.VISIBLE);
            } else {
                mFullScreenExtraLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both methods disable their button after a confirmed action so it cannot be sent again. Like
     * swaps the image, while collect uses the selected state that was first set from
     * videoDetail.favorite.
     */
    public void showLikedState(){
        mLikeIv.setImageResource(R.drawable.ic_video_full_like_pressed);
        mLikeIv.setEnabled(false);
    }

    public void showCollectedState(){
        mCollectIv.setSelected(true);
        mCollectIv.setEnabled(false);
    }



    @OnClick(R.id.iv_start_back)
    public void onBackViewClick(){
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.iv_video_full_like)
    public void doLike(){
        activity.likeVideo();
    }

    @OnClick(R.id.iv_video_full_collection)
    public void doCollect(){
        activity.favoriteVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (messageHandler != null) {
            messageHandler.removeMessages(MSG_CHECK_PROGRESS);
            messageHandler = null;
        }
    }
}
