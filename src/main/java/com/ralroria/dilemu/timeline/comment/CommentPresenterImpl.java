/*
 * Passes the screen's load and add calls on to the model and routes the outcomes back. Successes
 * go to the view's onCommentsLoaded or onCommentAdded, and failures go to showMessage with the
 * model's error text.
 */
package com.ralroria.dilemu.timeline.comment;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import org.jetbrains.annotations.NotNull;

/**
 * 评论逻辑代码
 */

public class CommentPresenterImpl extends CommentContract.CommentPresenter {

    public CommentPresenterImpl(CommentContract.CommentView view) {
        super(view);
    }

    @Override
    void loadComments(long lastTime, int side, long familyTimelineId) {
        getModel().loadComments(lastTime, side, familyTimelineId, new ResponseCallback<TimelineCommentListResponse>() {
            @Override
            public void onError(@NotNull String message) {
                // The error text is handed to showMessage without a view check here.
                showMessage(message);
            }

            @Override
            public void onSuccess(TimelineCommentListResponse data) {
                // The view may already be detached when the answer arrives, and in that case the
                // result is dropped.
                if(getView() != null) {
                    getView().onCommentsLoaded(data);
                }
            }
        });
    }

    @Override
    void addComment(long familyTimelineId, String comment) {
        getModel().addComment(familyTimelineId, comment, new ResponseCallback<Long>() {
            @Override
            public void onError(@NotNull String message) {
                showMessage(message);
            }

            @Override
            public void onSuccess(Long data) {
                // Same check as in loadComments, so a comment confirmed after detach is not added
                // to any list.
                if (getView() != null) {
                    getView().onCommentAdded(data);
                }
            }
        });
    }
}
