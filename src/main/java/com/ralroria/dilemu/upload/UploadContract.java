/*
 * Pairs callback interfaces for views with abstract presenter bases: ThumbnailCallback and
 * ThumbnailPresenter serve video thumbnails, and UploadView and BaseUploadPresenter serve photo
 * uploads, alongside UploadCallback. The presenter methods have no access modifier, so only
 * classes in this package can call or override them.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;

import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.VideoInfo;

public interface UploadContract {

    interface ThumbnailCallback extends MessageView {
        void onUploadStart();

        /**
         * Receives done and total as raw counts, which VideoThumbnailPresenter passes through
         * unchanged from VideoProcessor.
         */
        void onProgress(long done, long total);

        void onTotal(long total);

        void onUploadComplete();

        void onSuccess(VideoInfo videoStamp);

        void onFailure(String message);
    }

    abstract class ThumbnailPresenter {
        abstract void start();
        abstract void processVideo(MediaInfo mediaInfo, VideoInfo videoInfo);
        abstract void loadThumbnail(Context context, long videoId);
        abstract void release();
    }

    //结果回调
    interface UploadCallback extends MessageView {
        void onSuccess(String message);

        void onFailure(String error);
    }

    interface UploadView extends MessageView {
        void onUploaded(long id);

        void onUploadError(String error);

        /**
         * Receives the percent that PhotoUploader computes as recorded keys over UploadInfo.total.
         */
        void onProgress(int percent);
    }

    abstract class BaseUploadPresenter {
        abstract void cancel();
        abstract void setUploadInfo(UploadInfo info);
        abstract void release();
    }

}
