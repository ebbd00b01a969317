/*
 * Declares the three roles of the timeline screen: a view that receives results and messages, a
 * presenter built from that view plus a fresh TimelineModel, and a model that reports every
 * outcome through a callback rather than a return value. Presenter actions for liking, unliking
 * and commenting take a list position as well as a timeline id, and the matching view callbacks
 * take a position too.
 */
package com.ralroria.dilemu.timeline;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.Family;

import java.util.List;

/**
 * Groups the timeline view, presenter and model. requestTimelinesPage and loadTimeline take
 * (timelineId, side, familyId), in that order.
 */
public interface TimelineContract {

    /**
     * Only receives results; it starts no requests of its own.
     */
    interface TimelineView extends MessageView {

        void showToastMessage(String message);

        /**
         * position is the list item the comment belongs to, and commentId identifies the new
         * comment.
         */
        void onCommentAdded(int position,long commentId, String content);

        void onFamilyLoaded(Family family);

        void onUnliked(int position);

        /**
         * Carries the id that was asked for, so the view can tell which family failed when
         * requests overlap.
         */
        void onFamilyLoadFailed(long requestedFamilyId, String message);

        /**
         * Repeats the timelineId and side of the page request, so the view can place the returned
         * page relative to the item it was anchored on.
         */
        void onTimelinesLoaded(long timelineId, int side, List<HttpTimeline> timelineList);

        void showWarning(String warningMsg);

        void onLiked(int position);

        void showCommentError(String errorMessage);
    }


    abstract class TimelinePresenter extends BasePresenter<TimelineView, TimelineModel> {

        /**
         * Every presenter is paired with a new TimelineModel; a subclass cannot supply another
         * model through this constructor.
         */
        public TimelinePresenter(TimelineView mView) {
            super(mView, new com.ralroria.dilemu.timeline.TimelineModel());
        }

        abstract void likeTimeline(int position,long familyTimelineId);

        abstract void requestFamily(long familyId);

        abstract void unlikeTimeline(int position,long familyTimelineId);

        abstract void requestTimelinesPage(long timelineId, int side, long familyId);

        abstract void addComment(int position, long familyTimelineId, String content);
    }

    /**
     * Each operation is keyed by a timeline id and hands its result to the caller's callback.
     */
    abstract class TimelineModel extends BaseModel {

        abstract void loadTimeline(long timelineId, int side, long familyId, DataCallback<HttpTimeline> callback);

        abstract void deleteTimeline(long timelineId,BaseResponseCallback callback);

        abstract void addTimelineLike(long timelineId,BaseResponseCallback callback);

        abstract void deleteTimelineLike(long timelineId,BaseResponseCallback callback);
    }
}
