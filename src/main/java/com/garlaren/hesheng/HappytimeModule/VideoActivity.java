/*
 * Plays a video from the "uri" extra on a SurfaceView. A background thread creates the
 * MediaPlayer, sets its source, ties it to the surface and calls the blocking prepare(). When
 * preparation finishes, the prepared listener hides the progress bar, shrinks the surface if the
 * video is larger than the display and starts playback. The back view, the back key and onDestroy
 * each release the player when it exists.
 */
package com.garlaren.hesheng.HappytimeModule;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garlaren.hesheng.R;

import java.io.IOException;

/**
 * 视频播放Activity
 */
public class VideoActivity extends Activity {

    private String uri;//1.确定视频的链接地址

    private SurfaceHolder holder;
    private MediaPlayer player;


    private SurfaceView surfaceView;
    private ProgressBar progressBar;
    private LinearLayout layoutPlay;
    private FrameLayout back;

    private Display currDisplay;//获取现实屏幕信息
    private int vWidth, vHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipd_activity_video);
        // getExtras() must be non-null and contain "uri", since the value is used directly as the
        // data source.
        uri = getIntent().getExtras().getString("uri");
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        back = (FrameLayout) findViewById(R.id.back);
        currDisplay = getWindowManager().getDefaultDisplay();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.release();
                }
                finish();
            }
        });

        // prepare() blocks until the source is ready, so the whole setup runs on a separate thread
        // and does not hold the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    player = new MediaPlayer();
                    try {
                        player.setDataSource(VideoActivity.this, Uri.parse(uri));
                        //2.创建一个用于显示视频的画面的组件叫  SurfaceView，得到SurfaceHolder
                        holder = surfaceView.getHolder();
                        //3.给SurfaceHolder添加一个回调
                        holder.addCallback(new MyCallBack());
                        // If the surface is not valid yet, MyCallBack.surfaceCreated attaches the
                        // display later instead.
                        if (holder.getSurface().isValid()) {
                            player.setDisplay(holder);
                        }
                        //设置一个监听，监听视频准备完毕，在播放
                        player.setOnPreparedListener(mediaPlayerOnPreparedListener);
                        //4.prepar()准备 因为上方法会抛异常 所以要用try cath
                        player.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 接口回调 当预处理完成时被调用
     */
    MediaPlayer.OnPreparedListener mediaPlayerOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            progressBar.setVisibility(View.INVISIBLE);
            //获取视频的宽和高
            vWidth = player.getVideoWidth();//视频的宽
            vHeight = player.getVideoHeight();//视频的高
            // The surface is resized only when the video exceeds the display; smaller videos keep
            // the layout's own size.
            if (vWidth > currDisplay.getWidth() || vHeight > currDisplay.getHeight()) {
                //如果视频宽和高超出了当前屏幕的高和宽，则计算出视频要缩放的比例
                float wRatio = (float) vWidth / (float) currDisplay.getWidth();
                float hRatio = (float) vHeight / (float) currDisplay.getHeight();
                //选择大的一个进行缩放
                float ratio = Math.max(wRatio, hRatio);
                // Dividing both sides by the larger ratio keeps the aspect ratio. Example: a
                // 1920x1080 video on a 1080x1920 display gives ratio 1.78, so the surface becomes
                // 1080x608.
                vWidth = (int) Math.ceil((float) vWidth / ratio);
                vHeight = (int) Math.ceil((float) vHeight / ratio);
                //重新设置视频的宽和高
                surfaceView.setLayoutParams(new LinearLayout.LayoutParams
                        (vWidth, vHeight));
            }
            //开始播放视频 ; MediaPlayer就是一个状态机
            player.start();
        }
    };


    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //给播放器设置显示的容器
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, ignoring key repeats; it releases the player before
        // finishing, just as the back view does.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (player != null) {
                player.release();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
