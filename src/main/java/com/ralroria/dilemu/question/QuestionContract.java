/*
 * Declares the view interfaces the question presenters call back into, one per screen, each also
 * taking messages through MessageView.
 */
package com.ralroria.dilemu.question;

import com.ralroria.dilemu.http.model.HttpQASession;
import com.ralroria.dilemu.http.response.qa.QuestionListResponse;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

public interface QuestionContract {

    interface QuestionListView extends MessageView {
        void showVideoQuestions(VideoQuestionListResponse response);
        void showQuestions(QuestionListResponse response);
    }

    interface QaDetailView extends MessageView {
        void showSessions(List<HttpQASession> sessions);
        /**
         * Receives true when the mark-read request succeeded and false on any error.
         */
        void onQaStateUpdated(boolean isSuccess);
        /**
         * QaDetailPresenter passes -1 here on failure.
         */
        void onQuestionAdded(long qaId);
    }


    interface AddQuestionView extends MessageView {
        void onQuestionAdded(long qaId);
    }

}
