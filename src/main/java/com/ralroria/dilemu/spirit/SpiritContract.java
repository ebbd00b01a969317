/*
 * Groups the view callbacks that presenters in this package call into. Each one extends
 * MessageView and adds the methods its screen needs.
 */
package com.ralroria.dilemu.spirit;

import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorType2ListResponse;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;

import java.util.List;

public interface SpiritContract {

    interface BehaviorListCallback extends MessageView {
        void onBehaviorListLoaded(BehaviorListResponse httpBehaviors);
    }

    interface BehaviorListView extends MessageView {
        void onBehaviorsLoaded(BehaviorListResponse data);
    }
    interface BehaviorType2View extends MessageView {
        void showBehaviorType2List(BehaviorType2ListResponse data);
    }

    /**
     * As SpiritPresenter uses it, showBehaviors and showComments can receive null after a failed
     * load. onCommentDeleted gets back the position that was passed to deleteComment.
     */
    interface SpiritDetailView extends MessageView {
        void showBehaviorTypes(List<BehaviorTypeModel> types);
        void showBehaviors(List<BehaviorModel> behaviors);
        /**
         * Receives the id the server assigned to the new comment.
         */
        void onCommentAdded(int commentId);
        void onCommentDeleted(int position);
        void showComments(List<BehaviorCommentListResponse.HttpBehaviorComment> comments);
    }

    interface BehaviorReadView extends MessageView {
        void onBehaviorMarkedRead();
    }

}
