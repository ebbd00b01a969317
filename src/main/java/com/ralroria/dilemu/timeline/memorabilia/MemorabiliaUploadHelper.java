package com.ralroria.dilemu.timeline.memorabilia;

import android.content.Context;

import com.ralroria.dilemu.upload.UploadInfo;
import com.ralroria.dilemu.upload.UploadTask;

/**
 * Wraps a MemorabiliaUploader and sends its events to the view: percent goes to onUploadProgress,
 * the returned id to onUploadSuccess, and errors to showError. Start and finish are ignored.
 */
public class MemorabiliaUploadHelper {
    private MemorabiliaContract.MemorabiliaTypeView view;
    private MemorabiliaUploader uploader;

    public MemorabiliaUploadHelper(Context context,MemorabiliaContract.MemorabiliaTypeView view){
        this.view = view;
        uploader = new MemorabiliaUploader(context);
        uploader.setUploadListener(new UploadTask.UploadListener<Long>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onProgress(int percent) {
                view.onUploadProgress(percent);
            }

            @Override
            public void onSuccess(Long data) {
                view.onUploadSuccess(data);
            }

            @Override
            public void onFailure(String message) {
                view.showError(message);
            }
        });
    }

    public void upload(long childId,String description,UploadInfo uploadInfo){
        uploader.startUpload(childId,description,uploadInfo);
    }

    public void cancel(){
        uploader.cancel();
    }
}
