/*
 * Runs a feedback submission: it shows loading, asks the model to send, and maps the model's two
 * callbacks onto the view.
 */
package com.ralroria.dilemu.mine.feedback;

import com.ralroria.dilemu.base.BaseResponseCallback;

import org.jetbrains.annotations.NotNull;

public class FeedBackPresenterImpl extends FeedBackContract.FeedBackPresenter {

    FeedBackPresenterImpl(FeedBackContract.FeedBackView view) {
        super(view);
    }

    @Override
    public void submitFeedBack(String content, String phone) {
        // Loading is shown before the request starts. Both callbacks call onSubmitFinished first,
        // so the dialog always closes.
        getView().showLoading();
        getModel().submitFeedBack(content, phone, new BaseResponseCallback() {
            @Override
            public void onDone() {
                // Finished comes before success because onSubmitSuccess finishes the activity; the
                // progress dialog is dismissed first.
                getView().onSubmitFinished();
                getView().onSubmitSuccess();
            }

            @Override
            public void onFailure(@NotNull String errorMsg) {
                getView().onSubmitFinished();
                // On failure the screen stays open and only a message appears, so the user can
                // resend the same text.
                showMessage(errorMsg);
            }
        });
    }
}
