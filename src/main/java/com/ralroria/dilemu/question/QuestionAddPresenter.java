/*
 * Presenter for the new-question screens: it sends a general or video question through
 * QuestionRepository and reports the new thread id to AddQuestionView.
 */
package com.ralroria.dilemu.question;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;

class QuestionAddPresenter extends BasePresenter<QuestionContract.AddQuestionView, QuestionRepository> {

    QuestionAddPresenter(QuestionContract.AddQuestionView view) {
        super(view, new QuestionRepository());
    }

    void addQuestion(int behavior, int behaviorTypeId, String question) {
        // Unlike QaDetailPresenter, which passes an existing thread id, this sends qaId 0. Errors
        // go to showMessage rather than to onQuestionAdded.
        getModel().addQuestion(0, behavior, behaviorTypeId, question, new ResponseCallback<Long>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(Long qaId) {
                getView().onQuestionAdded(qaId);
            }
        });
    }

    void addVideoQuestion(long videoId, String question) {
        // Same pattern for a video question: qaId 0, with the videoId set on the request.
        getModel().addVideoQuestion(0, question, videoId, new ResponseCallback<Long>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(Long result) {
                getView().onQuestionAdded(result);
            }
        });
    }

}
