/*
 * Uploads a set of photos and then records them as one user photo post, by filling in the steps
 * that UploadTask expects from a subclass. updateUploadInfo stores the new UploadInfo and its
 * MediaInfo, resets the record of uploaded keys and calls startUpload. prepareObjectKeys gives
 * each PhotoItem an object key. createUploadObservable sends every photo whose key is not yet
 * recorded and reports percent progress, and createCommitObservable posts the MediaInfo fields
 * with the full key list. Both of those read the keys that prepareObjectKeys assigns, so it has to
 * run before them. onUploadResult turns the commit response into onUploaded or onError.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.request.user.UserPhotoUploadRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.user.UserPhotoUploadResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.upload.UploadInfo.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploader extends UploadTask {
    private UploadInfo uploadInfo;
    /**
     * Keys for all photos in list order; prepareObjectKeys rebuilds it, and the commit request
     * sends it whole.
     */
    private List<String> objectKeys;

    public PhotoUploader(Context context) {
        super(context);
    }

    public void updateUploadInfo(UploadInfo newInfo) {
        String oldStr = "old.uploadInfo:" + uploadInfo;
        String newStr = "new.uploadInfo:" + newInfo;
        Logger.withCallerInfo(oldStr);
        Logger.withCallerInfo(newStr);
        // This is a reference comparison used only for logging; it does not change the flow.
        if (newInfo == uploadInfo) {
            //equals
            Logger.withCallerInfo("uploadInfo is equals=================");
        }
        String oldPhotoStr = "old.photoList:" + ((uploadInfo == null) ? "null" : uploadInfo.photos);
        String newPhotoStr = "new.photoList:" + ((newInfo == null) ? "null" : newInfo.photos);
        Logger.withCallerInfo(oldPhotoStr);
        Logger.withCallerInfo(newPhotoStr);

        if (uploadInfo != null) {
            if (uploadInfo.photos == newInfo.photos) {
                Logger.withCallerInfo("photoInfoList is equals=================");
            }
        }

        this.uploadInfo = newInfo;
        this.mediaInfo = newInfo.info;
        // total comes from the UploadInfo rather than from photos.size(), and it is the divisor
        // for the progress percent.
        this.total = uploadInfo.total;

        // Clearing the record here makes every photo eligible again in the upload filter.
        uploadedKeys.clear();

        //开始流程1.
        startUpload();
    }

    @Override
    protected Observable<UploadParamResponse> createParamObservable() {
        ApiClient client = ApiClient.getInstance();
        TimelineApi timelineApi = client.createService(TimelineApi.class);
        BaseRequest request = new BaseRequest();
        return timelineApi.getUserPhotoUploadParam(request)
                .map(new ResultCheckFunction<>(1));
    }

    @Override
    protected Observable<String> createUploadObservable() {
        Logger.debug();
        // The flag is read only when the observable is built; nothing in the chain below checks it
        // again.
        if (cancelled) {
            Logger.withCallerInfo("cancel");
            return Observable.error(new ApiException("用户已取消上传", 2));
        } else {
            return Observable.fromIterable(uploadInfo.photos)
                    .filter(new Predicate<PhotoItem>() {
                        @Override
                        public boolean test(PhotoItem photoItem) {
                            String objectKey = photoItem.objectKey;
                            // Skips photos whose key was already recorded, so building this
                            // observable again before uploadedKeys is cleared sends only the
                            // remaining photos.
                            return !uploadedKeys.contains(objectKey);
                        }
                    })
                    .flatMap(new Function<PhotoItem, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(PhotoItem photoItem) {
                            // TYPE_ORIGINAL sends the file at filePath. Every other type sends the
                            // in-memory thumbnailBytes.
                            String objectKey = photoItem.objectKey;
                            if (uploadInfo.isOriginal()) {
                                return fileUploader.uploadFile(photoItem.filePath, objectKey, 2);
                            } else {
                                return fileUploader.uploadBytes(photoItem.thumbnailBytes,
                                        objectKey, 2);
                            }
                        }
                    })
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String objectKey) {
                            markUploaded(objectKey);

                            //notify
                            if (listener != null) {
                                // The float cast happens before the division: with total 4 and
                                // three keys recorded, this gives 3 / 4 * 100 = 75.
                                float percent = (float) uploadedKeys.size() / uploadInfo.total *
                                        100;
                                listener.onProgress((int)percent);
                            }
                        }
                    });
        }
    }

    @Override
    protected Observable<UserPhotoUploadResponse> createCommitObservable() {
        UserPhotoUploadRequest request = new UserPhotoUploadRequest();
        request.text = mediaInfo.text;
        request.familyId = mediaInfo.familyId;
        request.location = mediaInfo.location;
        request.time = mediaInfo.timeMillis;
        request.visibility = mediaInfo.visibility;
        // The whole key list goes into the request, in photo order, not only the keys recorded as
        // uploaded.
        request.photoObjectKeys = objectKeys;
        //请求
        ApiClient client = ApiClient.getInstance();
        TimelineApi timelineApi = client.createService(TimelineApi.class);
        return timelineApi.addUserPhoto(request)
                .map(new ResultCheckFunction<UserPhotoUploadResponse>());

    }

    @Override
    protected void prepareObjectKeys() {
        // The record is cleared first, because the keys built below are new and none of them has
        // been uploaded yet.
        uploadedKeys.clear();
        objectKeys = new ArrayList<>();
        //文件标识键名
        for (int i = 0; i < uploadInfo.photos.size(); i++) {
            PhotoItem photoItem = uploadInfo.photos.get(i);
            // A key is the prefix, the current millis, a dash, the 1-based index, an underscore,
            // width x height and .jpg, so the second photo at 1080x1920 ends in -2_1080x1920.jpg.
            // The millis are read for each photo and may differ within one batch.
            StringBuilder keyBuilder = new StringBuilder().append(objectKeyPrefix);
            keyBuilder.append(System.currentTimeMillis()).append("-").append(i + 1).append
                    ("_").append(photoItem.width).append("x")
                    .append(photoItem.height).append(".jpg");
            photoItem.objectKey = keyBuilder.toString();
            objectKeys.add(photoItem.objectKey);
        }
    }

    @Override
    protected void onUploadResult(BaseResponse result) {
        // Progress is set to -1 whatever the outcome.
        progress = -1;
        UserPhotoUploadResponse response = null;
        if (result != null) {
            // A non-null result of any other type produces no callback at all.
            if (result instanceof UserPhotoUploadResponse) {
                response = (UserPhotoUploadResponse) result;
                Logger.withCallerInfo("id=" + ((UserPhotoUploadResponse) result).id);
            }
            if (response != null && listener != null) {
                listener.onUploaded(response.id);
            }
        } else {
            // A null result is the only case reported as an error here.
            if (listener != null) {
                listener.onError("上传失败，请重试!");
            }
        }
    }
}
