/*
 * Passes list page requests from QuestionListView to QuestionRepository and returns each page to
 * the view. On failure the view gets null and the error text is dropped; QuestionListActivity
 * shows this as a network error.
 */
package com.ralroria.dilemu.question;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.qa.QuestionListResponse;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;

/**
 * 提问列表 Presenter
 */
class QuestionListPresenter extends BasePresenter<QuestionContract.QuestionListView, QuestionRepository> {

    QuestionListPresenter(QuestionContract.QuestionListView view) {
        super(view, new QuestionRepository());
    }

    //有感而发列表
    void loadVideoQuestions(int firstId, int pageIndex) {
        // firstId and pageIndex go to the repository unchanged; the page size is fixed there.
        getModel().loadVideoQuestions(firstId, pageIndex, new ResponseCallback<VideoQuestionListResponse>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                getView().showVideoQuestions(null);
            }

            @Override
            public void onSuccess(VideoQuestionListResponse result) {
                getView().showVideoQuestions(result);
            }
        });
    }

    //专家一对一列表
    void loadQuestions(int firstId, int pageIndex) {
        // Same flow for the expert list, delivered through showQuestions.
        getModel().loadQuestions(firstId, pageIndex, new ResponseCallback<QuestionListResponse>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                getView().showQuestions(null);
            }

            @Override
            public void onSuccess(QuestionListResponse result) {
                getView().showQuestions(result);
            }
        });
    }
}
