package com.ralroria.dilemu.upload;

import android.content.Context;

import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.lib.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * One upload to the timeline or the avatar store, in four steps that a subclass supplies:
 * <ol>
 * <li>the upload params (endpoint, bucket, STS credentials, object key or key prefix) from the
 * server: requestUploadParams / createUploadParam / createParamObservable;</li>
 * <li>the object keys, built once the params are known: onPrepare / buildObjectKeys /
 * prepareObjectKeys;</li>
 * <li>the files, each put into OSS by fileUploader, emitting its key: uploadPhotos /
 * uploadAvatarFile / createUploadObservable;</li>
 * <li>the commit request that tells the server about the stored objects: submitMemorabilia /
 * modifyAvatar / createCommitObservable.</li>
 * </ol>
 * The three names of a step are the same step (each subclass overrides the one it knows); the base
 * version of each passes on to the next name. The commit's response, or null after any failure,
 * goes to onUploadResult / handleResponse, which report to the listener on the main thread.
 */
public abstract class UploadTask {

    /**
     * The most bytes one upload(byte[]) call of the avatar sends.
     */
    private static final long MAX_SINGLE_UPLOAD = 5 * 1024 * 1024;

    private final Context context;
    private Disposable disposable;

    protected UploadListener listener;
    /**
     * Keys of the objects stored in this run; an upload step skips the keys already here.
     */
    protected Set<String> uploadedKeys = Collections.synchronizedSet(new HashSet<String>());
    protected MediaInfo mediaInfo;
    protected volatile boolean cancelled;
    protected OssUploader fileUploader;
    /**
     * The same uploader as fileUploader.
     */
    protected OssUploader uploadClient;
    /**
     * 1 params, 2 files, 3 commit.
     */
    protected int stage;
    /**
     * Percent of the files stored; the subclasses set -1 when the result is in.
     */
    protected int progress;
    /**
     * 1 while a run is under way; the subclasses set -1 when the result is in.
     */
    protected int status;
    /**
     * Number of files of this run, the denominator of progress.
     */
    protected int total;
    /**
     * The object key of the upload params, which the photo keys start with. keyPrefix holds the
     * same.
     */
    protected String objectKeyPrefix;
    protected String keyPrefix;
    protected long chunkSize = MAX_SINGLE_UPLOAD;

    public UploadTask(Context context) {
        this.context = context.getApplicationContext();
        fileUploader = new OssUploader(this.context);
        uploadClient = fileUploader;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setUploadListener(UploadListener listener) {
        setListener(listener);
    }

    /**
     * Runs the four steps. A run still under way is dropped first.
     */
    public void execute() {
        dispose();
        cancelled = false;
        status = 1;
        progress = 0;
        stage = 1;
        if (listener != null) {
            listener.onStart();
        }
        disposable = requestUploadParams()
                .flatMap(new Function<UploadParamResponse, ObservableSource<List<String>>>() {
                    @Override
                    public ObservableSource<List<String>> apply(UploadParamResponse params) {
                        if (cancelled) {
                            return Observable.<List<String>>error(new IllegalStateException("upload cancelled"));
                        }
                        fileUploader.setUploadParams(params);
                        objectKeyPrefix = params.objectKey != null ? params.objectKey : "";
                        keyPrefix = objectKeyPrefix;
                        onPrepare();
                        stage = 2;
                        return uploadPhotos().toList().toObservable();
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<? extends BaseResponse>>() {
                    @Override
                    public ObservableSource<? extends BaseResponse> apply(List<String> keys) {
                        if (cancelled) {
                            return Observable.<BaseResponse>error(new IllegalStateException("upload cancelled"));
                        }
                        stage = 3;
                        return submitMemorabilia();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        onUploadResult(response);
                        finishRun();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error("upload fail at stage " + stage + ":" + e.getMessage());
                        onUploadResult(null);
                        finishRun();
                    }
                });
    }

    public void startUpload() {
        execute();
    }

    protected void prepareUpload() {
        execute();
    }

    private void finishRun() {
        disposable = null;
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * Stops the run: uploads under way fail, and no further upload starts. The listener hears
     * the failure.
     */
    public void cancel() {
        cancelled = true;
        fileUploader.cancel();
    }

    /**
     * Drops the run and the listener; nothing is reported any more.
     */
    public void release() {
        dispose();
        fileUploader.cancel();
        listener = null;
    }

    public void destroy() {
        release();
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }

    /**
     * Records a stored object.
     */
    public void markUploaded(String objectKey) {
        uploadedKeys.add(objectKey);
        if (total > 0) {
            progress = uploadedKeys.size() * 100 / total;
        }
    }

    public void onPhotoUploaded(String objectKey) {
        markUploaded(objectKey);
    }

    // ---- step 1: upload params ----

    protected Observable<UploadParamResponse> requestUploadParams() {
        return createUploadParam();
    }

    protected Observable<UploadParamResponse> createUploadParam() {
        return createParamObservable();
    }

    protected Observable<UploadParamResponse> createParamObservable() {
        return Observable.error(new IllegalStateException(getClass().getSimpleName() + " requests no upload params"));
    }

    // ---- step 2: object keys ----

    protected void onPrepare() {
        buildObjectKeys();
    }

    protected void buildObjectKeys() {
        prepareObjectKeys();
    }

    /**
     * Without keys of its own the task puts its one object under the key of the params.
     */
    protected void prepareObjectKeys() {
    }

    // ---- step 3: files ----

    protected Observable<String> uploadPhotos() {
        return uploadAvatarFile();
    }

    protected Observable<String> uploadAvatarFile() {
        return createUploadObservable();
    }

    protected Observable<String> createUploadObservable() {
        return Observable.empty();
    }

    // ---- step 4: commit ----

    protected Observable<? extends BaseResponse> submitMemorabilia() {
        return modifyAvatar();
    }

    protected Observable<? extends BaseResponse> modifyAvatar() {
        return createCommitObservable();
    }

    protected Observable<? extends BaseResponse> createCommitObservable() {
        return Observable.error(new IllegalStateException(getClass().getSimpleName() + " commits nothing"));
    }

    // ---- result ----

    /**
     * response is the commit's answer, or null when a step failed.
     */
    protected void onUploadResult(BaseResponse response) {
        handleResponse(response);
    }

    @SuppressWarnings("unchecked")
    protected void handleResponse(BaseResponse response) {
        if (listener == null) {
            return;
        }
        if (response == null) {
            listener.onError("上传失败，请重试!");
        } else {
            listener.onSuccess(response);
        }
    }

    /**
     * What a run reports. Each method has an empty default, so a listener overrides only what it
     * needs. The names come in pairs of which the listener may take either: onError reaches
     * onFailure, onUploaded reaches onSuccess and onFinish reaches onComplete unless overridden.
     */
    public static abstract class UploadListener<T> {

        public void onStart() {
        }

        /**
         * May come from a background thread.
         */
        public void onProgress(int percent) {
        }

        public void onSuccess(T result) {
        }

        public void onUploaded(T result) {
            onSuccess(result);
        }

        public void onFailure(String message) {
        }

        public void onError(String message) {
            onFailure(message);
        }

        public void onFinish() {
            onComplete();
        }

        public void onComplete() {
        }
    }
}
