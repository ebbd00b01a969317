/*
 * Presenter for the question detail screen: it passes loading the conversation, marking it read
 * and posting follow-up questions to QuestionRepository, and turns each callback into one call on
 * QaDetailView. Error messages from the repository are dropped, so the view learns of a failure
 * only as a null list, false or -1.
 */
package com.ralroria.dilemu.question;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpQASession;

import java.util.List;

// 提问详情列表
class QaDetailPresenter extends BasePresenter<QuestionContract.QaDetailView, QuestionRepository> {

    QaDetailPresenter(QuestionContract.QaDetailView view) {
        super(view, new QuestionRepository());
    }

    /**
     * isVideo picks the video or the expert endpoint in the repository. On error the view gets
     * null instead of a list, so showSessions must treat null as failure.
     */
    void loadSessions(long questionId, boolean isVideo) {
        getModel().loadSessions(questionId, isVideo, new ResponseCallback<List<HttpQASession>>() {

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                getView().showSessions(null);
            }

            @Override
            public void onSuccess(List<HttpQASession> httpQASessions) {
                getView().showSessions(httpQASessions);
            }
        });
    }

    void updateQaState(long qaId, boolean isVideo) {
        getModel().updateQaState(qaId, isVideo, new BaseResponseCallback() {
            @Override
            public void onDone() {
                // The repository calls onDone only after the mark-read request succeeds, so here
                // it means success rather than start.
                getView().onQaStateUpdated(true);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                getView().onQaStateUpdated(false);
            }
        });
    }

    void addVideoQuestion(long qaId, String content, long videoId) {
        getModel().addVideoQuestion(qaId, content, videoId, new ResponseCallback<Long>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                // -1 marks failure because onQuestionAdded takes a primitive long and the message
                // is not passed on.
                getView().onQuestionAdded(-1);
            }

            @Override
            public void onSuccess(Long qaId) {
                getView().onQuestionAdded(qaId);
            }
        });
    }

    //添加普通问题
    void addQuestion(long qaId, String question) {
        // qaId names the existing thread the question is added to, and both behavior fields are
        // sent as 0.
        getModel().addQuestion(qaId, 0, 0, question, new ResponseCallback<Long>() {
            @Override
            public void onError(@org.jetbrains.annotations.NotNull String msg) {
                getView().onQuestionAdded(-1);
            }

            @Override
            public void onSuccess(Long aLong) {
                getView().onQuestionAdded(aLong);
            }
        });
    }

}
