/*
 * A VideoView whose size comes from setVideoSize rather than from the layout. The width is the
 * given raw width, and the height is either the raw height (mode 2) or derived from the width at
 * the 1280:720 reference ratio. onMeasure applies this size to both the surface and the view.
 * start, pause, seekTo and isPlaying catch IllegalStateException from the player and log it
 * instead of throwing.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.ralroria.dilemu.lib.log.Logger;

/**
 * function: 视频播放定制
 */
public class CustomVideoView extends VideoView {
    public static float REFERENCE_WIDTH = 1280;
    public static float REFERENCE_HEIGHT = 720;
    private int videoWidth;
    private int videoHeight;
    private float rawWidth;
    private float rawHeight;

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; before setVideoSize is called both values are 0,
        // so the view measures as 0x0.
        getHolder().setFixedSize(videoWidth, videoHeight);
        setMeasuredDimension(videoWidth, videoHeight);
    }

    public void setVideoSize(int displayMode, float rawWidth, float rawHeight) {

        this.rawWidth = rawWidth;
        this.rawHeight = rawHeight;
        // The cast drops any fractional part of the width.
        videoWidth = (int) this.rawWidth;
        videoHeight = computeVideoHeight(displayMode);
    }

    public int computeVideoHeight(int displayMode) {
        int initialVideoHeight;
        // mode 2 keeps the raw height, other modes scale by the reference aspect ratio
        if (2 == displayMode) {
            initialVideoHeight = (int) rawHeight;
        } else {
            // For example, a raw width of 1080 gives 1080 * 720 / 1280 = 607.5, truncated to 607.
            initialVideoHeight = (int) (rawWidth * REFERENCE_HEIGHT / REFERENCE_WIDTH);
        }
        return initialVideoHeight;
    }

    @Override
    public void start() {
        // A player in the wrong state is logged, and the call returns without starting.
        try {
            super.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }

    @Override
    public void pause() {
        try {
            super.pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }

    @Override
    public void seekTo(int milliseconds) {
        try {
            super.seekTo(milliseconds);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }


    @Override
    public boolean isPlaying() {
        // Stays false when the player throws, so callers see "not playing".
        boolean result = false;
        try {
            result = super.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
        return result;
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        // Only non-null paths are logged.
        if(path != null) {
            Logger.withCallerInfo("current video path is: " + path);
        }
    }
}
