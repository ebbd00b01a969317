/*
 * Declares the view, presenter and model roles of the comment screen. Each CommentPresenter
 * creates its own CommentModelImpl in its constructor, so a view passes only itself to the
 * presenter. The model reports back through ResponseCallback, and the presenter reports to the
 * view through the CommentView methods.
 */
package com.ralroria.dilemu.timeline.comment;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import com.ralroria.dilemu.lib.MessageView;

/**
 * 评论页的Contract
 */

public interface CommentContract {

    interface CommentView extends MessageView {

        void onCommentsLoaded(TimelineCommentListResponse response);

        /**
         * Receives only the server id of the stored comment; the view has to keep the text and
         * time itself.
         */
        void onCommentAdded(long id);

    }

    abstract class CommentPresenter extends BasePresenter<CommentView,CommentModel> {

        public CommentPresenter(CommentView view) {
            super(view, new CommentModelImpl());
        }

        abstract void loadComments(long lastTime,int side,long familyTimelineId);

        abstract void addComment(long familyTimelineId,String comment);
    }

    abstract class CommentModel extends BaseModel {

        /**
         * lastTime and side are forwarded unchanged into the list request.
         */
        abstract void loadComments(long lastTime, int side, long familyTimelineId, ResponseCallback<TimelineCommentListResponse> callback);

        abstract void addComment(long familyTimelineId, String comment, ResponseCallback<Long> callback);

    }

}
