/*
 * Has two jobs. It relays each VideoProcessor event to the ThumbnailCallback, and loadThumbnail
 * builds a preview for a stored video. loadThumbnail looks the video up by id, grabs one frame
 * with MediaMetadataRetriever, shrinks it so its longer side is at most 600 px and hands the
 * VideoInfo to onSuccess. processVideo and start only delegate to the processor, and release drops
 * the processor, so they rely on release not having been called yet.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.ralroria.dilemu.dao.VideoQuery;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.VideoInfo;

public class VideoThumbnailPresenter extends UploadContract.ThumbnailPresenter {
    private UploadContract.ThumbnailCallback callback;
    private VideoProcessor processor;

    public VideoThumbnailPresenter(Context context, UploadContract.ThumbnailCallback callback) {
        this.callback = callback;
        this.processor = new VideoProcessor(context);
        this.processor.setListener(new VideoProcessor.VideoProcessListener() {
            @Override
            public void onStart() {
                // The processor's onStart is reported as onUploadStart, and its onComplete as
                // onUploadComplete.
                VideoThumbnailPresenter.this.callback.onUploadStart();
            }

            @Override
            public void onComplete() {
                VideoThumbnailPresenter.this.callback.onUploadComplete();
            }

            @Override
            public void onProgress(long done, long total) {
                VideoThumbnailPresenter.this.callback.onProgress(done, total);
            }

            @Override
            public void onTotal(long total) {
                VideoThumbnailPresenter.this.callback.onTotal(total);
            }

            @Override
            public void onFailure(String error) {
                VideoThumbnailPresenter.this.callback.onFailure(error);
            }
        });
    }

    @Override
    void loadThumbnail(Context context, long videoId) {
        VideoInfo videoStamp = VideoQuery.getVideoInfo(context, videoId);
        if (videoStamp == null) {
            // An unknown id still ends in onSuccess, with null instead of a VideoInfo.
            callback.onSuccess(null);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoStamp.videoPath);
            // Calling getFrameAtTime without a time lets the retriever choose a representative
            // frame.
            Bitmap bitmap = retriever.getFrameAtTime();
            videoStamp.bitmap = scaleBitmap(bitmap);
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
            ex.printStackTrace();
        } finally {
            // release is guarded on its own, so an exception there still lets onSuccess run.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This line is also reached after a caught IllegalArgumentException, in which case the
        // VideoInfo is sent without a new bitmap; any other exception skips onSuccess.
        callback.onSuccess(videoStamp);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A frame with both sides at most 600 keeps scale 1 but still goes through createBitmap.
        float scale = 1.0f;
        //确保长边<=600,另一边按相同比例缩放
        if (height > 600 || width > 600) {
            float scaleW = 600 / (float) height;
            float scaleH = 600 / (float) width;
            // The smaller ratio is the one that fits the longer side: a 1920x1080 frame gives
            // 600/1080 = 0.556 and 600/1920 = 0.3125, so 0.3125 scales it to about 600x338.
            scale = scaleW < scaleH ? scaleW : scaleH;
        }
        Logger.withCallerInfo("scale:" + scale);
        if (scale > 0.0f) {
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            Bitmap source = bitmap;
            try {
                bitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
                // createBitmap may hand back the source itself
                if (bitmap != source) {
                    // Recycling the source only when a different bitmap came back keeps the
                    // returned bitmap usable.
                    source.recycle();
                }
            } catch (IllegalArgumentException e) {
                // On failure, bitmap still points at the unscaled source, which is what gets
                // returned.
                Logger.logException(e);
            }
        }
        return bitmap;
    }

    @Override
    void processVideo(MediaInfo mediaInfo, VideoInfo videoInfo) {
        processor.processVideo(mediaInfo, videoInfo);
    }

    @Override
    void start() {
        processor.start();
    }

    @Override
    void release() {
        processor.release();
        processor = null;
    }
}
