/*
 * Connects an UploadView to a PhotoUploader created in the constructor, turning the uploader's
 * listener events into view calls for progress, the new post id or an error message. Start and
 * complete events are dropped. setUploadInfo starts an upload straight away, because
 * updateUploadInfo calls startUpload. After release the uploader is null, and setUploadInfo then
 * does nothing.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;

public class UploadPresenter extends UploadContract.BaseUploadPresenter {
    private UploadContract.UploadView view;
    private PhotoUploader uploader;

    public UploadPresenter(Context context, UploadContract.UploadView view) {
        this.view = view;
        uploader = new PhotoUploader(context);
        uploader.setListener(new UploadTask.UploadListener<Long>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {
                //不需要任何回调的。
            }

            @Override
            public void onProgress(int percent) {
                UploadPresenter.this.view.onProgress(percent);
            }

            @Override
            public void onUploaded(Long id) {
                UploadPresenter.this.view.onUploaded(id);
            }

            @Override
            public void onError(String message) {
                UploadPresenter.this.view.onUploadError(message);
            }
        });
    }

    @Override
    void setUploadInfo(UploadInfo uploadInfo) {
        if (uploader != null) {
            uploader.updateUploadInfo(uploadInfo);
        }
    }

    @Override
    void cancel() {
        uploader.cancel();
    }

    @Override
    void release() {
        if (uploader != null) {
            uploader.destroy();
            uploader = null;
        }
    }
}
