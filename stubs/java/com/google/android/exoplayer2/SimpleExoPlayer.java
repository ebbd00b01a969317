// Stand-in for ExoPlayer 2 (the 2.5-era API; the served releases clash with the support library):
// SimpleExoPlayer, a renderer that draws nothing. It takes a source (the media uri and the factory
// its data is read through), reads the media's duration off the main thread, and reports
// prepared, loading and ended to its listeners on the main looper, keeping the playback position
// on a clock while it plays.
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    /** The duration while it is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public interface EventListener {
        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private DataSource dataSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long durationMs = TIME_UNSET;
    /** The position when the clock last stopped or started. */
    private long positionMs;
    /** elapsedRealtime when the clock started, or -1 while it stands. */
    private long clockStartRealtime = -1;
    /** Bumped by each prepare and by release, so a late result of an older prepare is dropped. */
    private int prepareGeneration;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            stopClock();
            positionMs = durationMs;
            setPlaybackState(STATE_ENDED);
        }
    };

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts preparing the media at uri, read through a source from dataSourceFactory. The player
     * buffers until the media's duration is read, then is ready (and plays if playWhenReady).
     */
    public void prepare(final Uri uri, DataSource.Factory dataSourceFactory) {
        dataSource = dataSourceFactory.createDataSource();
        mainHandler.removeCallbacks(endOfMedia);
        stopClock();
        positionMs = 0;
        durationMs = TIME_UNSET;
        final int generation = ++prepareGeneration;
        setPlaybackState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = TIME_UNSET;
                ExoPlaybackException error = null;
                try {
                    duration = readDurationMs(uri);
                } catch (RuntimeException e) {
                    error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e);
                }
                final long preparedDuration = duration;
                final ExoPlaybackException preparedError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == prepareGeneration) {
                            onPrepared(preparedDuration, preparedError);
                        }
                    }
                });
            }
        }, "SimpleExoPlayer:prepare").start();
    }

    private static long readDurationMs(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            } else {
                retriever.setDataSource(uri.getPath());
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? TIME_UNSET : Long.parseLong(duration);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing is left to free.
            }
        }
    }

    private void onPrepared(long duration, ExoPlaybackException error) {
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(false);
        }
        if (error != null) {
            setPlaybackState(STATE_IDLE);
            for (EventListener listener : listeners) {
                listener.onPlayerError(error);
            }
            return;
        }
        durationMs = duration;
        if (playWhenReady) {
            startClock();
        }
        setPlaybackState(STATE_READY);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playbackState == STATE_READY) {
            if (playWhenReady) {
                startClock();
            } else {
                stopClock();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** The position in ms; it advances only while ready and playing. */
    public long getCurrentPosition() {
        if (clockStartRealtime < 0) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - clockStartRealtime;
        return durationMs == TIME_UNSET ? position : Math.min(position, durationMs);
    }

    /** The duration in ms, or TIME_UNSET until prepared or when the media does not tell it. */
    public long getDuration() {
        return durationMs;
    }

    public void release() {
        prepareGeneration++;
        mainHandler.removeCallbacks(endOfMedia);
        stopClock();
        listeners.clear();
        dataSource = null;
        playbackState = STATE_IDLE;
    }

    private void startClock() {
        if (clockStartRealtime >= 0) {
            return;
        }
        clockStartRealtime = SystemClock.elapsedRealtime();
        if (durationMs != TIME_UNSET) {
            mainHandler.postDelayed(endOfMedia, Math.max(0, durationMs - positionMs));
        }
    }

    private void stopClock() {
        if (clockStartRealtime < 0) {
            return;
        }
        positionMs = getCurrentPosition();
        clockStartRealtime = -1;
        mainHandler.removeCallbacks(endOfMedia);
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
