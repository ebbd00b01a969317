/*
 * Wraps one AvatarUploadTask and passes its avatar URL or error message on to an
 * UploadContract.UploadCallback, ignoring start, progress and finish events. Both cancel and
 * destroy drop the task, after which the upload methods do nothing, so further uploads need a new
 * AvatarUploader.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;

import com.ralroria.dilemu.lib.log.Logger;

public class AvatarUploader {
    private AvatarUploadTask task;

    public AvatarUploader(Context context, final UploadContract.UploadCallback callback) {
        task = new AvatarUploadTask(context);
        task.setListener(new UploadTask.UploadListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onSuccess(String modifyResponse) {
                callback.onSuccess(modifyResponse);
            }

            @Override
            public void onError(String errorMsg) {
                // The error is logged before the callback is told.
                Logger.error("errorMsg:" + errorMsg);
                callback.onFailure(errorMsg);
            }
        });
    }

    void uploadParentAvatar(byte[] imageBytes) {
        if (task != null) {
            task.startParentUpload(imageBytes);
        }
    }

    void uploadChildAvatar(long childId, byte[] imageBytes) {
        if (task != null) {
            task.startChildUpload(childId, imageBytes);
        }
    }

    /**
     * Cancel stops the task, while destroy releases it; nulling the field makes repeated calls, or
     * a call to the other method, do nothing.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public void destroy() {
        if (task != null) {
            task.release();
            task = null;
        }
    }
}
