/*
 * Uploads an avatar image for either the parent account or one child by filling in the hooks of
 * UploadTask. startParentUpload and startChildUpload record the mode, the image bytes and, for a
 * child, its id, then reset stage and uploadedKeys before calling execute. The hooks pick the user
 * or child service by mode to fetch upload parameters and to post the modify request.
 * uploadAvatarFile sends the bytes through fileUploader and stores the returned object key, which
 * modifyAvatar later sends. handleResponse hands the resulting avatar URL or an error message to
 * the listener.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.ChildApi;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.request.AvatarModifyRequest;
import com.ralroria.dilemu.http.request.child.ChildAvatarUploadParamRequest;
import com.ralroria.dilemu.http.response.AvatarModifyResponse;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.lib.log.Logger;

public class AvatarUploadTask extends UploadTask {

    private static final int MODE_PARENT = 0;
    private static final int MODE_CHILD = 1;

    private int mode;
    /**
     * Written only in uploadAvatarFile's doOnNext and read by modifyAvatar, so modifyAvatar must
     * be built after a key was emitted; otherwise the request carries null or an earlier run's
     * key.
     */
    private String avatarObjectKey;
    private byte[] avatarBytes;
    /**
     * Assigned only by startChildUpload, yet modifyAvatar copies it into the request in both
     * modes, so a parent upload sends whatever id was left from a previous child upload, or 0.
     */
    private long childId;

    public AvatarUploadTask(Context context) {
        super(context);
    }

    public void startParentUpload(byte[] bytes) {
        mode = MODE_PARENT;
        stage = 1;
        avatarBytes = bytes;
        // Clearing before execute keeps keys from an earlier run out of this run's list.
        uploadedKeys.clear();
        execute();
    }

    public void startChildUpload(long childId, byte[] bytes) {
        mode = MODE_CHILD;
        avatarBytes = bytes;
        stage = 1;
        this.childId = childId;
        uploadedKeys.clear();
        execute();
    }

    @Override
    protected Observable<UploadParamResponse> createUploadParam() {
        Observable<UploadParamResponse> paramObservable;
        // A child upload puts the child id into the parameter request, while a parent upload sends
        // a plain BaseRequest.
        if (mode == MODE_CHILD) {
            ChildAvatarUploadParamRequest request = new ChildAvatarUploadParamRequest(childId);
            paramObservable = ApiClient.getInstance().createService(ChildApi.class).getAvatarUploadParam(request);
        } else {
            paramObservable = ApiClient.getInstance().createService(UserApi.class).getAvatarUploadParam(new BaseRequest());
        }
        return paramObservable.map(new ResultCheckFunction<UploadParamResponse>(1));
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected Observable<String> uploadAvatarFile() {
        Observable<String> imageUploadObservable;
        // When the task was already cancelled, no bytes are sent and the returned stream fails at
        // once with an ApiException carrying code 2.
        if (cancelled) {
            Logger.error("cancel");
            imageUploadObservable = Observable.error(new ApiException("用户已取消上传", 2));
        } else {
            imageUploadObservable = fileUploader.upload(avatarBytes, chunkSize, 2)
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String objectKey) {
                            // Each emitted key overwrites the field, so modifyAvatar sends the
                            // last one, while uploadedKeys collects all of them.
                            avatarObjectKey = objectKey;
                            uploadedKeys.add(objectKey);
                        }
                    });
        }
        return imageUploadObservable;
    }

    @Override
    protected Observable<AvatarModifyResponse> modifyAvatar() {
        AvatarModifyRequest request = new AvatarModifyRequest();
        request.childId = childId;
        request.avatarObjectKey = avatarObjectKey;
        Observable<AvatarModifyResponse> observable;
        if (mode == MODE_PARENT) {
            observable = ApiClient.getInstance().createService(UserApi.class).modifyAvatar(request);
        } else {
            observable = ApiClient.getInstance().createService(ChildApi.class).modifyAvatar(request);
        }
        return observable.map(new ResultCheckFunction<AvatarModifyResponse>(5));
    }

    @Override
    protected void handleResponse(BaseResponse response) {
        // Progress is set to -1 before the outcome is reported.
        progress = -1;
        AvatarModifyResponse modifyResponse = null;
        if (response != null) {
            // A non-null response of another type is logged nowhere and reaches neither onSuccess
            // nor onError.
            if (response instanceof AvatarModifyResponse) {
                modifyResponse = (AvatarModifyResponse) response;
                Logger.error("url=" + modifyResponse.avatarUrl);
            }
            if (modifyResponse != null && listener != null) {
                listener.onSuccess(modifyResponse.avatarUrl);
            }
        } else {
            // A null response is the only case that reports an error here, with a fixed retry
            // message.
            if (listener != null) {
                listener.onError("上传失败，请重试!");
            }
        }
    }
}
