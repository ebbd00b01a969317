/*
 * Plays songs from an array of song ids through one Android MediaPlayer and tracks its own integer
 * playState rather than asking the player. Each control method first calls reinitIfReleased. The
 * song-changing controls (toggle, playSong, next, previous, playAt, completion) load the song
 * record from MusicStorage in playIndex and start asynchronous preparation in prepareUrl.
 * onPrepared then starts playback, and onCompletion picks what plays next from playMode. State
 * changes reach the UI as ServiceEvent objects posted on the default EventBus. setPlaylist must be
 * called before the controls: togglePlayback and playSong return early while playlist is null, and
 * the other controls index into it.
 */
package com.ralroria.dilemu.music.service;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ralroria.dilemu.data.events.ServiceEvent;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.music.storage.MusicStorage;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.util.Random;

public class MusicPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * When true, onPrepared starts the player and pauses it at once, so the loaded song stays at
     * state 3.
     */
    private boolean pauseOnPrepared = false;
    private SongListResponse.HttpSong currentSong;
    /**
     * Holds song ids, not player positions. currentIndex points into this array, and MusicStorage
     * turns the id into a song record together with musicType.
     */
    private int[] playlist;
    /**
     * Passed to MusicStorage.loadSong with each id. playSong treats a change here as a new
     * selection even when the index is the same.
     */
    private int musicType = 0;
    private int currentIndex;
    // 1 顺序播放, 2 随机播放, 3 单曲循环
    private int playMode;
    private Random random;
    private MediaPlayer mediaPlayer;
    // -1 空闲, 0 出错, 1 准备中, 2 播放中, 3 暂停, 4 已释放
    private int playState;
    /**
     * Set back to true on each prepare and cleared by the first buffering update of 100, so later
     * updates post nothing.
     */
    private boolean bufferingPending = true;

    public MusicPlayer() {
        initMediaPlayer();

        playState = -1;

        currentIndex = -1;

        random = new Random();

        random.setSeed(System.currentTimeMillis());
    }

    /**
     * Builds a new player and registers this object for all four callbacks. It runs again after
     * release() has nulled the field, through reinitIfReleased.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnCompletionListener(this);

        mediaPlayer.setOnPreparedListener(this);

        mediaPlayer.setOnBufferingUpdateListener(this);

        mediaPlayer.setOnErrorListener(this);
    }

    /*
     * 切换音乐播放状态
     */
    public void togglePlayback() {
        Logger.debug("mCurPlayIndex:%d",currentIndex);

        // A toggle is ignored while a song is preparing (state 1), so a second tap cannot restart
        // the load before onPrepared runs.
        if(playlist==null || playState == 1) {
            return;
        }

        reinitIfReleased();

        // startPlayback only succeeds from paused, so idle, error or released states fall back to
        // reloading the current index. Example: after setPlaylist with reset, currentIndex is 0
        // and the state is -1, so the first toggle calls playIndex(0).
        if(!mediaPlayer.isPlaying()) {
            if(!startPlayback()) {
                playIndex(currentIndex);
            }
        } else {
            // pausePlayback succeeds only at state 2; if the player reports playing while the
            // state differs, the index is reloaded.
            if(!pausePlayback()) {
                playIndex(currentIndex);
            }
        }
    }

    /**
     * 播放指定index的音乐
     */
    public boolean playSong(int pos, int musicType) {
        Logger.withCallerInfo("pos:%d,mCurrentIndex:" + currentIndex);

        if(playlist == null) {
            return false;
        }

        reinitIfReleased();

        // The same index in the same list type toggles play and pause. A new index or list type
        // reloads the song. The toggle branch always returns true.
        if(currentIndex == pos && musicType == this.musicType) {
            togglePlayback();
        } else {
            this.musicType = musicType;

            return playIndex(pos);
        }

        return true;
    }

    /*
      * 开始播放
     */
    public boolean startPlayback() {
        Logger.debug("playState==%d",playState);

        reinitIfReleased();
        // Only paused (3) reaches start(). Other states return false so the caller
        // can reload instead.
        if(playState == -1
                || playState == 0
                || playState == 1
                || playState == 2
                || playState == 4) {
            return false;
        }

        mediaPlayer.start();
        playState = 2;
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_UI_PLAY));

        return true;
    }

    /**
     * Read only by onPrepared.
     */
    public void setPauseOnPrepared(boolean pauseOnPrepared) {
        this.pauseOnPrepared = pauseOnPrepared;
    }

    /*
      * 暂停播放
     */
    public boolean pausePlayback() {
        Logger.debug("playState==%d", playState);

        boolean paused = false;

        reinitIfReleased();

        if (playState == 2) {
            mediaPlayer.pause();

            playState = 3;

            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_UI_PLAY));

            paused = true;
        }
        return paused;
    }

    /*
     * 播放前一首音乐
     */
    public boolean playPrevious() {
        Logger.debug("playState==%d",playState);

        boolean playSuccess = false;

        reinitIfReleased();

        // State -1 means idle: nothing loaded yet, or the last list given was empty.
        if(playState == -1) {
            return false;
        }

        // Shuffle ignores list order and reports success even if loading the random song fails.
        if(playMode == 2) {
            playRandomSong();
            playSuccess = true;
        } else {
            // Example: at index 0 of a 5-song list the decrement gives -1, which wrapIndex turns
            // into 4.
            currentIndex--;

            currentIndex = wrapIndex(currentIndex);

            playSuccess = playIndex(currentIndex);
        }

        return playSuccess;
    }

    /*
     * 播放下一首音乐
     */
    public boolean playNext() {
        Logger.debug("playState==%d",playState);

        boolean playSuccess = false;

        reinitIfReleased();

        if (playState == -1) {
            return false;
       }

        if(playMode == 2) {
            playRandomSong();
            playSuccess = true;
        } else {
           // Example: at index 4 of a 5-song list this gives 5, which wrapIndex wraps to 0.
           currentIndex++;

            currentIndex = wrapIndex(currentIndex);

            playSuccess = playIndex(currentIndex);
        }

        return playSuccess;
    }

    /**
     * Handles a single step out of range: below 0 becomes the last index, past the end becomes 0.
     */
    private int wrapIndex(int index) {
        if(index < 0) {
            index = playlist.length - 1;
        }
        if(index >= playlist.length) {
            index = 0;
        }
        return index;
    }

    /**
     * 如果MediaPlayer已被释放，则重新初始化MediaPlayer
     */
    private void reinitIfReleased() {
        Logger.debug("playState==%d",playState);
        // release() sets both conditions. playState stays 4 after rebuilding, so startPlayback
        // still returns false and togglePlayback reloads the song.
        if(playState == 4 && mediaPlayer == null) {
            Logger.withCallerInfo("reinit mediaplayer");
            initMediaPlayer();
        }
    }

    /*
      * 获取歌曲当前播放位置 ms
     */
    public int getCurrentPosition() {
        // Only playing or paused have a position worth reporting; every other state gives 0.
        if (playState == 2 || playState == 3) {
            return mediaPlayer.getCurrentPosition();
        }

        return 0;
    }

    /*
      * 获取歌曲总时长
     */
    public int getDuration() {
        // Preparing (state 1) is let through to the player along with states 2 and 3.
        if (playState == -1
                || playState == 0
                || playState == 4) {
            return 0;
        }

        return mediaPlayer.getDuration();
    }

    /*
     * 根据选择的百分比设置歌曲播放进度
     */
    public boolean seekToPercent(int percent) {
        if (playState == -1
                || playState == 0
                || playState == 4) {
            return false;
        }

        // Example: 150 clamps to 100; with a 200000 ms song, 25 percent seeks to 50000 ms.
        percent = clampPercent(percent);

        int newPos = (int) ((percent / 100.0f) * mediaPlayer.getDuration());

        mediaPlayer.seekTo(newPos);

        return true;
    }

    private int clampPercent(int percent) {
        if(percent < 0) {
            percent = 0;
        } else if(percent > 100) {
            percent = 100;
        }
        return percent;
    }

    /**
     * 根据音乐ID数组初始化播放列表
     */
    public void setPlaylist(int[] newList,boolean reset) {
        // newList must not be null, since its length is read before any check.
        Logger.debug("musiclist length====%d",newList.length);

        // An empty list marks the player idle but keeps the previous playlist array.
        if (newList.length == 0) {
            playState = -1;
            return;
        } else {
            if (reset) {
                // With reset while a song is loading, playing or paused, the new list is not
                // stored; only the current title is posted again.
                if (playState == 2
                        || playState == 3
                        || playState == 1) {
                    EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_UI_PLAY, currentSong.title));
                    return;
                } else {
                    // Otherwise reset selects index 0 and loads its record through loadMusicSong,
                    // without musicType, so the first title can show before anything plays.
                    currentIndex = 0;

                    currentSong = MusicStorage.loadMusicSong(newList[currentIndex]);
                }
            }

            // Without reset the array is replaced, but currentIndex and currentSong are kept.
            playlist = newList;

            if(currentSong != null) {
                Logger.debug("song.name:%s", currentSong.title);

                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.SET_FIRST_TITLE, currentSong.title));
            }
        }
    }

    /**
     * A pos outside the playlist plays index 0. currentIndex is set even if loading fails, and a
     * null song leaves the player untouched.
     */
    private boolean playIndex(int pos) {
        if (pos < 0 || pos >= playlist.length) {
            pos = 0;
        }
        currentIndex = pos;

        currentSong = MusicStorage.loadSong(playlist[currentIndex], musicType);

        if (currentSong == null) {
            return false;
        }

        return prepareUrl(currentSong.fileUrl, currentIndex);
    }

    /**
     * Returning true means preparation has started; onPrepared or onError finishes it later.
     */
    private boolean prepareUrl(String filePath, int index) {
        boolean prepared = true;

        try {
           // reset() puts the player back in its idle state, which setDataSource requires even
           // while a song is playing.
           mediaPlayer.reset();

            mediaPlayer.setDataSource(filePath);

            // 准备
            mediaPlayer.prepareAsync();

            playState = 1;

            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_ITEM_CHECKED));
            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_UI_PLAY));
        } catch (Exception e) {
            Logger.logException(e);

            playState = 0;

            // Failure moves on to the next index through playSong, which calls playIndex again, so
            // a run of bad songs is skipped until one prepares or the list ends. Example: in a
            // 3-song list, a failure at 1 tries 2, and a failure at 2 stops.
            if(index + 1 < playlist.length) {
                playSong(index + 1, musicType);
            }

            prepared = false;
        }

        return prepared;
    }

    /**
     * Prepares synchronously from a file descriptor and returns true only when prepare()
     * completes. It leaves playState unchanged on success and skips ahead like prepareUrl on
     * failure.
     */
    private boolean prepareFile(File f, int index) {
        boolean prepared = false;

        try {
            FileInputStream inputStream = new FileInputStream(f);
            mediaPlayer.setDataSource(inputStream.getFD());

            mediaPlayer.prepare();

            prepared = true;
        } catch (Exception e) {
            Logger.logException(e);

            playState = 0;

            if(index + 1 < playlist.length) {
                playSong(index + 1, musicType);
            }
        }

        return prepared;
    }

    public String getSongTitle() {
        return currentSong.title;
    }
    /**
     * -1 means no song record is loaded.
     */
    public int getSongId() {
        if (currentSong == null) {
            return -1;
        } else {
            Logger.withCallerInfo(currentSong.id + "");
            return currentSong.id;
        }

    }
    public String getSongUrl() {
        return currentSong.fileUrl;
    }

    public boolean isFavorite() {
        return currentSong.favorite;
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Derived from playState, not from the player's own isPlaying.
     */
    public boolean isPlaying() {
        return playState == 2;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getMusicType() {
        return musicType;
    }

    public void setPlayMode(int mode) {
        Logger.withCallerInfo(mode + "");
        playMode = mode;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Unlike playSong, this never toggles: it stops the current song and always reloads. playIndex
     * turns an out-of-range index into 0.
     */
    public void playAt(int index, int musicType) {
        if(musicType != this.musicType) {
           this.musicType = musicType;
        }
        mediaPlayer.stop();
        currentIndex = index;
        playIndex(currentIndex);
    }

    /**
     * nextInt may be negative, so the remainder lies in -(size-1)..size-1 and abs maps it to
     * 0..size-1. Example: -7 % 5 = -2, which gives 2. The current song can be picked again.
     */
    private int randomIndex() {
        int size = playlist.length;
        if(size == 0) {
            return -1;
        }
        int ranint = random.nextInt();
        return Math.abs(ranint % size);
    }

    /**
     * Setting state 4 and nulling the player lets reinitIfReleased rebuild it on the next control
     * call.
     */
    public void release() {
        playState = 4;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug("title:%s,duration:%d",getSongTitle(),mp.getDuration());
        // Playback starts as soon as preparation ends; a requested pause comes after it.
        mp.start();

        playState = 2;

        bufferingPending = true;

        // pausePlayback sees state 2, moves to 3 and posts a UI refresh.
        if(pauseOnPrepared) {
            pausePlayback();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.debug("media buffer ===== %d",percent);

        if(bufferingPending) {
            if(percent == 100) {
               bufferingPending = false;
            }
            EventBus.getDefault().post(new ServiceEvent(ServiceEvent.REFRESH_SEEKBAR_BUFFER, percent));

        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug("title:%s,duration:%d",getSongTitle(), mp.getDuration());
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.STOP_UPDATA_PRO));
        // Mode 3 reloads the same index rather than seeking. Any other mode, including the initial
        // 0, only marks a playing song as paused, so a later toggle calls start() on the player.
        switch (playMode) {
            case 1:
                playNext();
                break;
            case 3:
                playIndex(currentIndex);
                break;
            case 2:
                playRandomSong();
                break;
            default:
                if (playState == 2) {
                    playState = 3;
                }
                break;
        }
    }

    /**
     * randomIndex gives -1 only for an empty list, and the fallback is index 0. The load result is
     * not used.
     */
    private void playRandomSong() {
        int index = randomIndex();

        if(index != -1) {
            currentIndex = index;
        } else {
            currentIndex = 0;
        }

        if(playIndex(currentIndex)) {
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("what:%d,extra:%d", what, extra);
        playState = 0;
        // Returning false reports the error as unhandled, and MediaPlayer then also calls
        // onCompletion, which acts on playMode.
        return false;
    }
}
