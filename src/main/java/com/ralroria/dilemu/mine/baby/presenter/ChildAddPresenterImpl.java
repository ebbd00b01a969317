/*
 * Sends a new child record to the model and uploads that child's avatar, then reports each outcome
 * to the AddChildView. addChild goes through the ChildModelImpl built by the base presenter.
 * uploadAvatar uses its own AvatarUploadTask, which lives as long as this presenter.
 */
package com.ralroria.dilemu.mine.baby.presenter;

import android.content.Context;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.child.ChildAddResponse;
import com.ralroria.dilemu.upload.AvatarUploadTask;
import com.ralroria.dilemu.upload.UploadTask;

import org.jetbrains.annotations.NotNull;

public class ChildAddPresenterImpl extends ChildContract.AddChildPresenter {

    /**
     * Created on the first uploadAvatar call and reused afterwards, together with its listener.
     */
    private AvatarUploadTask uploader;

    public ChildAddPresenterImpl(ChildContract.AddChildView view) {
        super(view);
    }


    @Override
    public void addChild(HttpChild child) {
        getModel().addChild(child, new ResponseCallback<ChildAddResponse>() {

            @Override
            public void onError(@NotNull String msg) {
                // Failures are shown through the presenter's showMessage, since AddChildView has
                // no add-specific error callback.
                showMessage(msg);
            }

            @Override
            public void onSuccess(ChildAddResponse child) {
                getView().onChildAdded(child);
            }
        });
    }

    @Override
    public void uploadAvatar(Context context,long childId, byte[] imageData) {
        // Only the first call's context builds the task; contexts passed on later calls are
        // ignored.
        if (uploader == null) {
            uploader = new AvatarUploadTask(context);
            // Start, finish and progress events are dropped; only success and failure reach the
            // view.
            uploader.setListener(new UploadTask.UploadListener<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onProgress(int percent) {
                }

                @Override
                public void onSuccess(String response) {
                    getView().onAvatarUploaded(response);
                }

                @Override
                public void onFailure(String msg) {
                    getView().onAvatarUploadFailed(msg);
                }
            });
        }
        // Each call hands the id and image bytes to the same task, and results come back through
        // the one listener set above.
        uploader.startChildUpload(childId,imageData);
    }


}
