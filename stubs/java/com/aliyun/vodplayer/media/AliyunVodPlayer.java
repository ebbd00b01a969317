// Stand-in for the Aliyun VOD player SDK (not served by any registry): AliyunVodPlayer, a renderer
// that draws nothing. It takes its vid + playAuth source, reports loading, buffering, prepared,
// completion and errors to its listeners on the main looper, and keeps the play position by the
// clock while started. Nothing here reads the media, so the duration of every prepared source is a
// fixed value chosen for the stand-in: DURATION_MS (60 s). A source without vid or playAuth fails
// with ERROR_NO_SOURCE.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public class AliyunVodPlayer implements IAliyunVodPlayer {
    static final long DURATION_MS = 60 * 1000L;
    static final int ERROR_NO_SOURCE = 4001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnErrorListener onErrorListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnLoadingListener onLoadingListener;
    // Kept for the video frames; the stand-in draws none.
    private SurfaceHolder display;
    private PlayerState state = PlayerState.Idle;
    private long duration;
    // Position at the last start, pause or seek; while started the clock adds to it.
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = PlayerState.Completed;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayer(Context context) {
    }

    public void enableNativeLog() {
        // No native player, so there is no native log to switch.
    }

    public void disableNativeLog() {
        // No native player, so there is no native log to switch.
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void surfaceChanged() {
        // Nothing is drawn, so a new surface size changes nothing.
    }

    public void prepareAsync(final AliyunPlayAuth auth) {
        handler.removeCallbacksAndMessages(null);
        state = PlayerState.Idle;
        duration = 0;
        position = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadStart();
                }
                if (auth == null || TextUtils.isEmpty(auth.vid) || TextUtils.isEmpty(auth.playAuth)) {
                    state = PlayerState.Error;
                    if (onLoadingListener != null) {
                        onLoadingListener.onLoadEnd();
                    }
                    if (onErrorListener != null) {
                        onErrorListener.onError(ERROR_NO_SOURCE, 0);
                    }
                    return;
                }
                duration = DURATION_MS;
                position = Math.min(position, duration);
                state = PlayerState.Prepared;
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadProgress(100);
                    onLoadingListener.onLoadEnd();
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(100);
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused
                && state != PlayerState.Completed) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        state = PlayerState.Started;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, duration - position);
    }

    public void pause() {
        if (state != PlayerState.Started) {
            return;
        }
        position = getCurrentPosition();
        state = PlayerState.Paused;
        handler.removeCallbacks(completion);
    }

    public void seekTo(int msec) {
        position = Math.max(0, msec);
        if (duration > 0) {
            position = Math.min(position, duration);
        }
        if (state == PlayerState.Started) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (state == PlayerState.Started) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        display = null;
        state = PlayerState.Released;
    }
}
