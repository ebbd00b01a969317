/*
 * Connects the timeline view to its models. It starts family, page, like and comment requests and
 * turns each callback into a call on the view. Pages and likes go through the model from getModel,
 * while family and comment requests create a new model object on each call. Responses arrive
 * asynchronously, so the callbacks in requestFamily, requestTimelinesPage and addComment check
 * getView() for null before using it.
 */
package com.ralroria.dilemu.timeline;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.family.presenter.FamilyModelImpl;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.timeline.comment.CommentModelImpl;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class TimelinePresenter extends TimelineContract.TimelinePresenter {

    public TimelinePresenter(TimelineContract.TimelineView view) {
        super(view);
    }

    /**
     * onFailure reports the family id that failed through onFamilyLoadFailed, while onError only
     * shows a warning; onComplete does nothing.
     */
    @Override
    void requestFamily(final long familyId) {
        FamilyModelImpl familyModel = new FamilyModelImpl();
        familyModel.loadFamily(familyId, new DataCallback<Family>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(@NotNull String msg) {
                if (getView() != null) {
                    getView().onFamilyLoadFailed(familyId, msg);
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                if (getView() != null) {
                    getView().showWarning(msg);
                }
            }

            @Override
            public void onNext(Family family) {
                if (getView() != null) {
                    getView().onFamilyLoaded(family);
                }
            }
        });
    }

    /**
     * Collects the streamed entries in a list local to this call and hands the whole list to the
     * view only in onComplete. It passes the original id and side along so the view can tell which
     * page arrived. On error the view shows a toast and receives no list, so any entries already
     * collected are dropped.
     */
    @Override
    void requestTimelinesPage(final long timelineId, final int side, final long familyId) {
        final List<HttpTimeline> timelines = new ArrayList<>();
        getModel().loadTimeline(timelineId, side, familyId, new DataCallback<HttpTimeline>() {
            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().onTimelinesLoaded(timelineId, side, timelines);
                }
            }

            @Override
            public void onError(@NotNull String msg) {
                if (getView() != null) {
                    getView().showToastMessage(msg);
                }
            }

            @Override
            public void onNext(HttpTimeline item) {
                timelines.add(item);
            }

            @Override
            public void onFailure(@NotNull String msg) {

            }
        });
    }

    /**
     * position is captured and returned unchanged to onLiked, so the view updates the same row;
     * errors go to showMessage.
     */
    @Override
    void likeTimeline(final int position, long familyTimelineId) {
        getModel().addTimelineLike(familyTimelineId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onDone() {
                getView().onLiked(position);
            }
        });
    }

    /**
     * Same as likeTimeline, through deleteTimelineLike and onUnliked.
     */
    @Override
    void unlikeTimeline(final int position, long familyTimelineId) {
        getModel().deleteTimelineLike(familyTimelineId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onDone() {
                getView().onUnliked(position);
            }
        });
    }

    /**
     * On success the view gets the server's new comment id together with the content held locally,
     * so the text is not reloaded.
     */
    @Override
    void addComment(final int position, long familyTimelineId, final String content) {
        CommentModelImpl model = new CommentModelImpl();
        model.addComment(familyTimelineId, content, new ResponseCallback<Long>() {
            @Override
            public void onError(@NotNull String msg) {
                if (getView() != null) {
                    getView().showCommentError(msg);
                }
            }

            @Override
            public void onSuccess(Long commentId) {
                if (getView() != null) {
                    getView().onCommentAdded(position, commentId, content);
                }
            }
        });
    }
}
