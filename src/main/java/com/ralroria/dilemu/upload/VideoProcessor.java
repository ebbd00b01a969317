/*
 * A single RxJava chain in start carries the run: the params response configures the uploader and
 * fixes the object keys, the preview and the video are put one after the other, and the finished
 * uploads trigger the addVideo request. The keys pass between these stages in the fields
 * videoObjectKey and previewObjectKey rather than through the stream, so the commit reads whatever
 * the upload stage set. processVideo has to be called before start, because start reads videoInfo
 * at once. Success writes an upload record and reports onComplete on the main thread, and any
 * error along the way ends in onFailure.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.request.timeline.VideoUploadRequest;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.timeline.VideoUploadResponse;
import com.ralroria.dilemu.imageselector.MediaItem;
import com.ralroria.dilemu.imageselector.uploadrecord.UploadRecordDao;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ImageSaver;
import com.ralroria.dilemu.model.VideoInfo;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Posts a video to the timeline: the upload params from the server, the preview image and the
 * video file into OSS, then the timeline entry. processVideo names the video and the post's
 * details; start runs the upload. A video that went through the editor is sent from its tmpPath.
 */
public class VideoProcessor {

    /**
     * The application context is kept, so the processor holds no activity; UploadRecordDao
     * receives it on success.
     */
    private final Context context;
    /**
     * One uploader serves both files; it gets the params of each run, and release cancels it.
     */
    private final OssUploader uploader;
    private VideoProcessListener listener;
    private MediaInfo mediaInfo;
    private VideoInfo videoInfo;
    /**
     * Both keys are set in the params stage and read by the commit; previewObjectKey stays null
     * when there is no usable bitmap, and the request then carries null.
     */
    private String videoObjectKey;
    private String previewObjectKey;
    /**
     * Non-null while a run is under way; both result handlers clear it, so start can run again
     * afterwards.
     */
    private Disposable disposable;

    public VideoProcessor(Context context) {
        this.context = context.getApplicationContext();
        this.uploader = new OssUploader(this.context);
    }

    public void setListener(VideoProcessListener listener) {
        this.listener = listener;
    }

    /**
     * mediaInfo carries the post as BaseUploadActivity.buildUploadParam builds it.
     */
    public void processVideo(MediaInfo mediaInfo, VideoInfo videoInfo) {
        this.mediaInfo = mediaInfo;
        this.videoInfo = videoInfo;
    }

    public void start() {
        // A second start during a run is ignored, so two uploads never run in parallel.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        // The editor's tmpPath takes priority over the original path whenever it is set.
        final String videoPath = videoInfo.tmpPath != null ? videoInfo.tmpPath : videoInfo.videoPath;
        disposable = ApiClient.getInstance().createService(TimelineApi.class)
                .getVideoUploadParam(new BaseRequest())
                .map(new ResultCheckFunction<UploadParamResponse>(1))
                .flatMap(new Function<UploadParamResponse, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(UploadParamResponse params) {
                        uploader.setUploadParams(params);
                        // The current time in milliseconds is appended to the server's key, so the
                        // preview and the video of one run share a prefix, while separate runs
                        // differ by time.
                        String prefix = (params.objectKey != null ? params.objectKey : "") + System.currentTimeMillis();
                        // The file's extension is kept only when the last dot comes after the last
                        // slash: "/dcim/a.mov" gives ".mov", while "/v.dir/clip" or a path with no
                        // dot falls back to ".mp4".
                        String extension = videoPath.lastIndexOf('.') > videoPath.lastIndexOf('/')
                                ? videoPath.substring(videoPath.lastIndexOf('.')) : ".mp4";
                        videoObjectKey = prefix + extension;
                        if (listener != null) {
                            // File.length returns 0 for a missing file, so onTotal can report 0.
                            listener.onTotal(new File(videoPath).length());
                        }
                        // concatWith starts the video only after the preview completes, and an
                        // error in the preview skips the video; only the video's put reports
                        // progress.
                        return uploadPreview(prefix).concatWith(uploader.uploadFile(videoPath, videoObjectKey, 2,
                                new OSSProgressCallback<PutObjectRequest>() {
                                    @Override
                                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                                        if (listener != null) {
                                            listener.onProgress(currentSize, totalSize);
                                        }
                                    }
                                }));
                    }
                })
                .toList()
                .toObservable()
                .observeOn(Schedulers.io())
                .flatMap(new Function<Object, ObservableSource<VideoUploadResponse>>() {
                    // toList waits for both uploads, so this runs once, after the files are
                    // stored; the emitted keys are ignored, and the fields supply them instead.
                    @Override
                    public ObservableSource<VideoUploadResponse> apply(Object keys) {
                        VideoUploadRequest request = new VideoUploadRequest();
                        request.familyId = mediaInfo.familyId;
                        request.location = mediaInfo.location;
                        request.text = mediaInfo.text;
                        request.time = mediaInfo.timeMillis;
                        request.visibility = mediaInfo.visibility;
                        request.videoObjectKey = videoObjectKey;
                        request.videoPreviewObjectKey = previewObjectKey;
                        return ApiClient.getInstance().createService(TimelineApi.class)
                                .addVideo(request)
                                .map(new ResultCheckFunction<VideoUploadResponse>());
                    }
                })
                .doOnNext(new Consumer<VideoUploadResponse>() {
                    // The record stores the original videoPath rather than tmpPath, together with
                    // the timeline id from the response, and it is written before the result
                    // switches to the main thread.
                    @Override
                    public void accept(VideoUploadResponse response) {
                        // Marks the video as uploaded in the local video list.
                        MediaItem item = new MediaItem();
                        item.mediaId = videoInfo.videoId;
                        item.timelineId = response.id;
                        item.path = videoInfo.videoPath;
                        item.video = true;
                        UploadRecordDao.insert(context, item);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoUploadResponse>() {
                    @Override
                    public void accept(VideoUploadResponse response) {
                        // The field is cleared before reporting, so a listener may call start
                        // again from its callback.
                        disposable = null;
                        if (listener != null) {
                            listener.onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        disposable = null;
                        Logger.error("video upload fail:" + e.getMessage());
                        if (listener != null) {
                            // An ApiException message reaches the user as it is; any other error,
                            // such as a failed put, gets the generic retry text.
                            listener.onFailure(e instanceof ApiException ? e.getMessage() : "上传失败，请重试!");
                        }
                    }
                });
    }

    /**
     * The video's first frame (VideoInfo.bitmap, when there is one) as JPEG.
     */
    private Observable<String> uploadPreview(String prefix) {
        Bitmap preview = videoInfo.bitmap;
        // A recycled bitmap cannot be compressed, so it counts as no preview; Observable.empty
        // lets concatWith go straight on to the video.
        if (preview == null || preview.isRecycled()) {
            previewObjectKey = null;
            return Observable.empty();
        }
        // The frame size goes into the key: with prefix p and a 640 by 360 frame, the key is
        // p_640x360.jpg.
        previewObjectKey = prefix + "_" + preview.getWidth() + "x" + preview.getHeight() + ".jpg";
        // The frame is compressed to JPEG at quality 80.
        byte[] bytes = ImageSaver.compressToBytes(preview, Bitmap.CompressFormat.JPEG, 80);
        return uploader.uploadBytes(bytes, previewObjectKey, 2);
    }

    /**
     * Stops an upload under way; nothing is reported any more.
     */
    public void release() {
        // The listener is dropped first, so no callback reaches the released owner.
        listener = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
        // A put that is already in progress in the uploader is cancelled as well.
        uploader.cancel();
    }

    public interface VideoProcessListener {
        void onStart();

        /**
         * Bytes of the video file sent so far and its size; comes from a background thread.
         */
        void onProgress(long done, long total);

        /**
         * The size of the video file, before it is sent.
         */
        void onTotal(long total);

        void onComplete();

        void onFailure(String message);
    }
}
