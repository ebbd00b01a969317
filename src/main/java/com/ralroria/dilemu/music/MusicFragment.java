/*
 * Hosts the music player screen. It binds to the playback service through MusicServiceManager,
 * passes play, pause, skip, seek and play-mode taps to it, and mirrors its state back into the
 * controls. Service callbacks arrive in PlayerListener, which turns them into messages for
 * UiHandler. UiHandler updates the song name and the play and favourite icons, and runs a
 * once-a-second loop that polls position and duration into the seek bar. EventBus events from the
 * list tabs set playlists and start songs, while a three-page ViewPager shows the library,
 * favourites and local lists. The play mode is read from preferences on create and written back on
 * destroy.
 */
package com.ralroria.dilemu.music;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.IMusicService;
import com.ralroria.dilemu.MusicUiCallback;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.MusicCheckedItemEvent;
import com.ralroria.dilemu.data.events.MusicFavoriteEvent;
import com.ralroria.dilemu.data.events.MusicPlayEvent;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.ui.ActionCallback;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.NetworkUtils;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.music.callback.MusicCallback;
import com.ralroria.dilemu.music.service.MusicServiceManager;
import com.ralroria.dilemu.music.service.ServiceListener;
import com.ralroria.dilemu.music.storage.MusicStorage;
import com.ralroria.dilemu.utils.AppHelper;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.fragments.BaseListFragment;
import com.ralroria.dilemu.views.widgets.CustomViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the MVP view for MusicPresenter, as the MusicCallback given to the library tab, and as
 * the ServiceListener told when the service binds.
 */
public class MusicFragment extends BaseLazyFragment implements View.OnClickListener, MusicContract.MusicView,
        MusicCallback, ServiceListener {

    @BindView(R.id.iv_music_back)
    ImageView mMusicBack;
    @BindView(R.id.iv_music_isplay)
    ImageView mMusicisPlay;
    @BindView(R.id.iv_music_next)
    ImageView mMusicNext;
    @BindView(R.id.music_progress)
    SeekBar mSeekBar;
    @BindView(R.id.music_viewpager)
    CustomViewPager mViewPager;
    @BindView(R.id.music_name)
    TextView mMusicName;
    @BindView(R.id.iv_fm_head)
    ImageView mHeadImage;
    @BindView(R.id.music_song)
    TextView mSongText;
    @BindView(R.id.music_favorite)
    TextView mFavoriteText;
    @BindView(R.id.iv_music_play_model)
    ImageView mPlayModel;
    @BindView(R.id.iv_music_favorite)
    ImageView mFavorite;
    @BindView(R.id.music_tab_line)
    View mTabLine;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.end_time)
    TextView mEndTime;
    /**
     * Set in initService and set to null in onDestroy. Most handlers use it without a null check,
     * so they expect the fragment to be between those two points.
     */
    private MusicServiceManager musicService;
    private PlayerListener playerListener;
    /**
     * Mirrors the favourite icon. The favourite button reads it to choose between favouriting and
     * unfavouriting the current song.
     */
    private boolean favorite;
    /**
     * Current play mode, 1 to 3 as handled by setPlayMode. It is loaded from the "extra_mpm"
     * preference with default 1 and saved back in onDestroy.
     */
    private int playMode;
    /**
     * Set once the user accepts the non-Wi-Fi dialog. After that, runWithNetworkCheck skips the
     * prompt for the rest of this fragment's life.
     */
    private boolean wifiConfirmed = false;

    /**
     * Page titles by tab index; the array's length also sets the pager's page count.
     */
    private static final String[] TAB_TITLES = new String[]{"儿歌曲库", "我的收藏", "本地音乐"};
    private static final int TAB_SONG = 0;
    private static final int TAB_FAVORITE = 1;
    private static final int TAB_LOCAL_MUSIC = 2;
    /**
     * The header height is width * 601 / 1122, as computed in initViews.
     */
    private static final int HEAD_RATIO_BASE = 1122;
    private static final int HEAD_RATIO_HEIGHT = 601;
    /**
     * What-codes for UiHandler. PlayerListener also sends 3 as a literal, so that number must
     * stay in step with UiHandler's case 3.
     */
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_PLAY_STATE = 1;
    /**
     * Highest play-mode value; the mode button wraps from here back to 1.
     */
    private static final int PLAY_MODE_SINGLE = 3;
    private static final int MSG_CHECKED_ITEM = 5;

    /**
     * Cached library list filled by notifyDataChanged. Play events that carry no ids of their own
     * fall back to it.
     */
    private List<SongListResponse.HttpSong> songList;
    private UiHandler uiHandler;
    public MusicPresenter favoritePresenter;

    public static MusicFragment newInstance() {
        return new MusicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Logger.withCallerInfo("message");
        }
        Logger.debug();
        // initService binds the service before uiHandler and playerListener exist. onServiceBound
        // registers playerListener and uses uiHandler, so both must be set by the time binding
        // completes.
        initService();
        uiHandler = new UiHandler(this);
        playerListener = new PlayerListener(this);
    }

    private void initService() {
        setPageTitle(MusicFragment.class.getSimpleName());
        favoritePresenter = new MusicPresenter(this);
        // Pairs with the unregister in onDestroy; without it the @Subscribe methods never receive
        // events.
        EventBus.getDefault().register(this);
        playMode = PreferenceUtils.getValue(getContext(), "extra_mpm", 1);
        musicService = MusicServiceManager.getInstance();
        // The listener is set before binding so that onServiceBound reaches this fragment.
        musicService.setListener(this);
        musicService.bindToService(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(this, view);
        initViews();
        setUserVisibleHint(true);
        setPrepared(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews() {
        // Content width is the screen width less 16 dp on each side. For example, a 1080 px screen
        // where 16 dp is 48 px gives 984 px, and the header height is 984 * 601 / 1122 = 527 in
        // integer division.
        int width = (int) (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 16f) * 2);
        prepareHeader();
        mHeadImage.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                width * HEAD_RATIO_HEIGHT / HEAD_RATIO_BASE));
        mMusicBack.setOnClickListener(this);
        mMusicisPlay.setOnClickListener(this);
        mMusicNext.setOnClickListener(this);
        mSongText.setOnClickListener(this);
        mFavoriteText.setOnClickListener(this);
        mPlayModel.setOnClickListener(this);
        mFavorite.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener());
        // Swiping is turned off, so pages change only through selectTab.
        mViewPager.setScrollable(false);
    }

    private void prepareHeader() {
    }

    @Subscribe
    public void onPlayListEvent(MusicPlayEvent event) {
        Logger.withCallerInfo(event.toString());
        // Code 0 plays after the network check. Code 1 only replaces the playlist and may move the
        // index. Code 2 replaces the playlist and plays at once without the check. Other codes are
        // ignored.
        switch (event.eventCode) {
            case 0:
                runWithNetworkCheck(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        // When the event has no ids, the playlist is rebuilt from the cached
                        // songList and played with music type 0 rather than the event's type.
                        if (event.musicIds.length == 0) {
                            musicService.setPlaylist(MusicStorage.toSongIds(songList), false);
                            musicService.playSong(event.position, 0);
                        } else {
                            musicService.setPlaylist(event.musicIds, false);
                            musicService.playSong(event.position, event.musicType);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
                break;
            case 1:
                musicService.setPlaylist(event.musicIds, false);
                // -1 keeps whatever index the service already has.
                if (event.position != -1) {
                    musicService.setCurrentIndex(event.position);
                }
                break;
            case 2:
                musicService.setPlaylist(event.musicIds, false);
                musicService.playAt(event.position, event.musicType);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the action at once if the service reports isPlaying(), if Wi-Fi is up, or if the user
     * already confirmed. When offline it fails with a message. On other networks it asks first,
     * and Cancel drops the action without calling either callback.
     */
    private void runWithNetworkCheck(ActionCallback action) {
        if (MusicServiceManager.getInstance().isPlaying()) {
            action.onSuccess();
        } else if (NetworkUtils.isWifiConnected(getContext()) || wifiConfirmed) {
            action.onSuccess();
        } else {
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                action.onFailure("当前网络不可用，请检查网络！");
            } else {
                new BaseDialog(getContext())
                        .setMessage(getString(R.string.no_wifi_toast))
                        .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                wifiConfirmed = true;
                                action.onSuccess();
                            }
                        })
                        .setLeftButtonRes(R.string.cancel, null)
                        .show();
            }
        }
    }

    @Subscribe
    public void onFavoriteEvent(MusicFavoriteEvent event) {
        Logger.debug("event.id:%s,name:%s", event.mHttpsong.id, event.mHttpsong.title);
        // Only the song now playing affects the icon; favourite changes to other songs are ignored
        // here.
        int playingId = musicService.getSongId();
        Logger.debug("currentPlayMusicId:%d", playingId);
        if (playingId == event.mHttpsong.id) {
            setFavoriteState(event.isFavorite);
        }
    }

    /**
     * Keeps the favorite flag and the icon in step. Both the favourite event and the play-state
     * message update them through here.
     */
    private void setFavoriteState(boolean isFavorite) {
        favorite = isFavorite;
        if (isFavorite) {
            mFavorite.setImageResource(R.drawable.ic_music_favorite_selector);
        } else {
            mFavorite.setImageResource(R.drawable.ic_music_unfavorite_selector);
        }
    }

    /**
     * Clears both the buffered and the played bar and the time labels; called when the checked
     * item changes.
     */
    private void resetProgress() {
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setProgress(0);
        mStartTime.setText("00.00");
        mEndTime.setText("00.00");
    }

    @Override
    protected void loadData() {
        Logger.debug();
        // Loading is skipped if the fragment is not attached, because the adapter needs the child
        // fragment manager.
        if (!isAdded()) return;
        this.loading = true;
        initAdapter();
    }

    /**
     * 初始化ViewPager的Adapter
     */
    public void initAdapter() {
        // The child fragment manager ties the tab fragments to this fragment's lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps all three tab fragments alive when switching.
        mViewPager.setOffscreenPageLimit(2);
        // Marks the lazy load as done once the adapter is in place.
        setLoaded(true);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug();
        // Restarts the progress loop that onPause removed.
        startProgressUpdates();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Logger.debug();
        startProgressUpdates();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        Logger.debug();
        if (uiHandler != null) {
            // Stops the progress loop while hidden. Play-state and name messages are not removed
            // and still update the views.
            uiHandler.removeMessages(MSG_PROGRESS);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug();
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_PROGRESS);
        }
    }

    /**
     * Starts polling only when the fragment is visible, the service exists and isPlaying() is true.
     * Each send starts its own self-rescheduling chain. The chain is cut by removing MSG_PROGRESS
     * in onPause, onUserInvisible, onFinished or onDestroy.
     */
    private void startProgressUpdates() {
        if (isVisible() && musicService != null && musicService.isPlaying()) {
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(MSG_PROGRESS);
            }
        }
    }

    private void setPlayMode(int playMode) {
        Logger.debug("type:%d", playMode);
        // Each case sets the matching icon and sends the same value to the service. Values outside
        // 1 to 3 change nothing.
        switch (playMode) {
            case 1://顺序播放
                mPlayModel.setImageResource(R.drawable.ic_music_shuffle_selector);
                musicService.setPlayMode(1);
                break;
            case 2://随机播放
                mPlayModel.setImageResource(R.drawable.ic_music_random_selector);
                musicService.setPlayMode(2);
                break;
            case 3://单曲播放
                mPlayModel.setImageResource(R.drawable.ic_music_single_selector);
                musicService.setPlayMode(3);
                break;
            default:
                break;
        }
    }

    /**
     * Taps on the header tabs, the transport buttons, and the mode and favourite buttons all go
     * through this switch; other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_music_play_model://播放模式
                // Cycles 1 to 2 to 3 and back to 1. At 3 the mode is reset to 0, so the increment
                // below lands on 1.
                if (playMode == PLAY_MODE_SINGLE) {//在3种播放模式中循环
                    playMode = 0;
                }
                playMode = playMode + 1;
                setPlayMode(playMode);
                break;

            case R.id.iv_music_back:
                // Previous, play/pause and next all go through the network check, and on failure a
                // toast shows the reason.
                runWithNetworkCheck(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        musicService.playPrevious();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
                break;
            case R.id.iv_music_isplay:
                runWithNetworkCheck(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        musicService.togglePlayback();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
                break;
            case R.id.iv_music_next:
                runWithNetworkCheck(new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        musicService.playNext();
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
                break;
            case R.id.iv_music_favorite:
                // Favouriting only goes ahead when checkLoggedIn returns true.
                if (AppHelper.checkLoggedIn(getContext())) {
                    // Needs login. The song is looked up in storage by the current id and
                    // list type, and nothing happens if it is not found.
                    SongListResponse.HttpSong httpsong = MusicStorage.loadSong(musicService.getSongId(), musicService.getMusicType());
                    if (httpsong != null) {
                        if (favorite) {
                            // The service's current index is passed as the list position along
                            // with the stored song.
                            favoritePresenter.unfavoriteSong(musicService.getCurrentIndex(), httpsong);
                        } else {
                            favoritePresenter.favoriteSong(musicService.getCurrentIndex(), httpsong);
                        }
                    }
                }
                break;
            case R.id.music_song:
                selectTab(TAB_SONG);
                break;
            case R.id.music_favorite:
                // The favourites tab needs a logged-in user; the library tab does not.
                if (AppHelper.checkLoggedIn(getContext())) {
                    selectTab(TAB_FAVORITE);
                }
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        // Highlights the chosen tab label and colours the tab line, then shows the page with the
        // same index.
        switch (index) {
            case TAB_SONG:
                mSongText.setBackgroundResource(R.drawable.bg_song_checked);
                mFavoriteText.setBackgroundResource(R.drawable.bg_favorite_unchecked);
                mTabLine.setBackgroundResource(R.color.music_song_color);
                break;
            case TAB_FAVORITE:
                mSongText.setBackgroundResource(R.drawable.bg_song_unchecked);
                mFavoriteText.setBackgroundResource(R.drawable.bg_favorite_checked);
                mTabLine.setBackgroundResource(R.color.music_favorite_color);
                break;
            case TAB_LOCAL_MUSIC:
                mSongText.setBackgroundResource(R.drawable.bg_song_unchecked);
                mFavoriteText.setBackgroundResource(R.drawable.bg_favorite_unchecked);
                mTabLine.setBackgroundResource(R.color.music_local_color);
                break;
            default:
                break;
        }
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug();
        // Saves the play mode so the next instance starts in the same mode.
        PreferenceUtils.putValue(getContext(), "extra_mpm", playMode);
        PreferenceUtils.removeValue(getContext(), "isNetConn");
        EventBus.getDefault().unregister(this);
        if (musicService != null) {
            // The service is stopped unless its play state is 2. It is unbound and released in
            // every case, and the field is set to null so later calls to startProgressUpdates do
            // nothing.
            if (musicService.getPlayState() != 2) {
                musicService.stopService(getContext());
            }
            musicService.unbindFromService(getContext());
            musicService.release();
            musicService = null;
        }
        // Pending progress, play-state and checked-item messages are dropped before the handler is
        // released.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_PROGRESS);
            uiHandler.removeMessages(MSG_PLAY_STATE);
            uiHandler.removeMessages(MSG_CHECKED_ITEM);
            uiHandler = null;
        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onServiceBound(IMusicService binder) {
        try {
            // The listener is registered first so that later state changes reach UiHandler. The
            // stored play mode is then applied to the newly bound service, and polling starts if
            // it is already playing.
            binder.registerCallback(playerListener);
            setPlayMode(playMode);
            startProgressUpdates();
        } catch (RemoteException e) {
            // A failed registration is only logged, and then no play mode or polling is set up.
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataChanged() {
        // Nothing is reloaded while the play state is 4. Otherwise the stored list is read and,
        // when not empty, sent to the service as the new playlist with true as the second
        // argument, unlike the false used by play events.
        if (musicService.getPlayState() != 4) {
            songList = MusicStorage.loadMusicList();
            Logger.debug("songlistMusic length=====%d", songList.size());
            if (songList != null && songList.size() > 0) {
                musicService.setPlaylist(MusicStorage.toSongIds(songList), true);
            }
        }
    }

    @Override
    public void onPlayerChanged(int currentPlayIndex, int total) {

    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onListReceived(SongListResponse event) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Page 0 is the library, page 1 the favourites and page 2 the downloaded songs; TAB_TITLES length sets the page count.
     * registeredFragments is overwritten whenever getItem recreates a page.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside the three tabs leaves fragment null, and that null is stored and
            // returned.
            BaseListFragment fragment = null;
            switch (position) {
                case TAB_SONG:
                    // Only the library page is given this fragment as its listener.
                    fragment = AllMusicFragment.newInstance();
                    ((AllMusicFragment) fragment).setListener(MusicFragment.this);
                    break;
                case TAB_FAVORITE:
                    fragment = FavoriteMusicFragment.newInstance();
                    break;
                case TAB_LOCAL_MUSIC:
                    fragment = LocalMusicFragment.newInstance();
                    break;
            }
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }
    }

    class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Last bar value seen. The seek happens once, on release, rather than on every change
         * while dragging.
         */
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            this.progress = progress;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The raw bar value is passed as the percent.
            musicService.seekToPercent(progress);
        }
    }

    private static class UiHandler extends Handler {
        /**
         * The weak reference lets the fragment be collected while messages are queued. Once it is
         * gone, handleMessage returns before re-sending, which ends the progress loop.
         */
        private WeakReference<MusicFragment> ref;

        public UiHandler(MusicFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MusicFragment fragment = ref.get();
            if (fragment == null) return;
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Same isPlaying() guard as startProgressUpdates. The message is re-sent every
                    // 1000 ms even when the guard fails, so the loop keeps running until
                    // MSG_PROGRESS is removed.
                    if (fragment.musicService != null && fragment.musicService.isPlaying()) {
                        // Bar position = max * getCurrentPosition() / getDuration(), multiplied before
                        // dividing. For example, max 100 with values 30000 and 120000 gives 25.
                        long progress = fragment.mSeekBar.getMax() * fragment.musicService.getCurrentPosition() / fragment.musicService.getDuration();
                        // The labels show position and duration as minutes and seconds, each read
                        // again from the service.
                        fragment.mStartTime.setText(DateUtils.format(fragment.musicService.getCurrentPosition(), "mm:ss"));
                        fragment.mEndTime.setText(DateUtils.format(fragment.musicService.getDuration(), "mm:ss"));
                        // The cast is needed because the progress is computed as a long.
                        fragment.mSeekBar.setProgress((int) progress);
                    }
                    sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    break;
                case MSG_PLAY_STATE:
                    Bundle bundle = msg.getData();
                    // The keys "isplay" and "songName" must match those put in
                    // PlayerListener.onPlayStateChanged.
                    if (bundle.getBoolean("isplay")) {
                        fragment.mMusicisPlay.setBackgroundResource(R.drawable.ic_music_pause_selector);
                        // When playback starts, the favourite icon is re-read from the service,
                        // because the song may have changed.
                        fragment.setFavoriteState(fragment.musicService.isFavorite());
                        if (fragment.isVisible()) {
                            // Only a visible fragment restarts polling, matching the check in
                            // startProgressUpdates.
                            sendEmptyMessage(MSG_PROGRESS);
                        } else {
                            Logger.withCallerInfo("fragment is invisible");
                        }
                    } else {
                        fragment.mMusicisPlay.setBackgroundResource(R.drawable.ic_music_play_selector);
                    }
                    // The song name is updated in both the playing and the paused state.
                    fragment.mMusicName.setText(bundle.getString("songName"));
                    break;
                case 3:
                    // Code 3 comes from PlayerListener.onMessage, and its text is shown as the
                    // song name.
                    fragment.mMusicName.setText(msg.obj.toString());
                    break;
                case MSG_CHECKED_ITEM:
                    // Posts the service's getMusicType() and getCurrentIndex() so list tabs can
                    // react, then clears the bar and labels.
                    EventBus.getDefault().post(new MusicCheckedItemEvent(fragment.musicService.getMusicType(), fragment.musicService.getCurrentIndex()));

                    fragment.resetProgress();
                // MSG_CHECKED_ITEM falls through to here, which only breaks.
                default:
                    break;
            }
        }
    }

    /**
     * Receives player callbacks and forwards most of them to UiHandler as messages, so the views
     * are updated on the handler's thread. onBufferingUpdate writes the seek bar directly instead.
     */
    private static final class PlayerListener extends MusicUiCallback.MusicUiCallbackStub {
        /**
         * Held weakly so the registered callback does not keep the fragment alive.
         */
        WeakReference<MusicFragment> ref;

        public PlayerListener(MusicFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void onPlayInfo(int state, long duration, boolean isplay, float speed, double downloadProgress, String status) {

        }

        @Override
        public void onPlayStateChanged(boolean isplay, String songName) {
            Logger.withCallerInfo("refresh  ui");
            // Play state and song name travel in a Bundle whose keys UiHandler reads under
            // MSG_PLAY_STATE.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isplay", isplay);
            bundle.putString("songName", songName);
            msg.setData(bundle);
            msg.what = MSG_PLAY_STATE;
            ref.get().uiHandler.sendMessage(msg);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Logger.withCallerInfo("media buffer ===== " + percent);
            // The buffered percent becomes the bar's secondary progress.
            ref.get().mSeekBar.setSecondaryProgress(percent);
        }

        @Override
        public void onCheckedItemChanged(int max, int sub) {
            Message msg = new Message();
            msg.what = MSG_CHECKED_ITEM;
            msg.arg1 = max;
            msg.arg2 = sub;
            ref.get().uiHandler.sendMessage(msg);
        }

        @Override
        public void onMessage(String msg) {
            Logger.withCallerInfo("song  name" + msg);
            Message message = new Message();
            message.what = 3;
            message.obj = msg;
            ref.get().uiHandler.sendMessage(message);
        }

        @Override
        public void onFinished() {
            Logger.withCallerInfo("stop pro");
            // Playback has ended, so the progress loop is cut until startProgressUpdates or a
            // play-state message starts it again.
            ref.get().uiHandler.removeMessages(MSG_PROGRESS);

        }
    }
}
