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

/**
 * Presenter for the timeline view. The load callbacks check getView() for null, so a result that
 * arrives after the view is gone is dropped.
 */
public class TimelinePresenter extends TimelineContract.TimelinePresenter {

    public TimelinePresenter(TimelineContract.TimelineView view) {
        super(view);
    }

    @Override
    void requestTimelinesForFamily(final long familyId) {
        FamilyModelImpl familyModel = new FamilyModelImpl();
        // onComplete does nothing here. The family arrives through onNext, and onFailure and
        // onError report to different view methods.
        familyModel.loadFamily(familyId, new DataCallback<Family>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFailure(@NotNull String msg) {
                if (getView() != null) {
                    getView().onTimelineDeleted(familyId, msg);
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

    @Override
    void requestTimelinesPage(final long familyId, final int childId, final long userId) {
        // Items are collected here and given to the view as one list on onComplete. If an error
        // ends the stream, the partial list is never delivered.
        final List<HttpTimeline> timelines = new ArrayList<>();
        // The arguments fill loadTimeline's id, side and familyId parameters, in that order.
        getModel().loadTimeline(familyId, childId, userId, new DataCallback<HttpTimeline>() {
            @Override
            public void onComplete() {
                if (getView() != null) {
                    getView().onTimelinesLoaded(familyId, childId, timelines);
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

    @Override
    void requestTimelines(final int type, long familyTimelineId) {
        // getView() is called without a null check here, so the view must still be attached when
        // the request succeeds.
        getModel().updateTimeline(familyTimelineId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onStart() {
                getView().onCountChanged(type);
            }
        });
    }

    @Override
    void requestTimelinesByType(final int type, long familyTimelineId) {
        getModel().deleteTimeline(familyTimelineId, new BaseResponseCallback() {
            @Override
            public void onError(@NotNull String msg) {
                showMessage(msg);
            }

            @Override
            public void onStart() {
                getView().onTimelineCountLoaded(type);
            }
        });
    }

    @Override
    void requestTimelinesByTag(final int type, long familyTimelineId, final String content) {
        CommentModelImpl model = new CommentModelImpl();
        // The view receives content unchanged, together with the new comment id returned by the
        // server.
        model.addComment(familyTimelineId, content, new ResponseCallback<Long>() {
            @Override
            public void onError(@NotNull String msg) {
                if (getView() != null) {
                    getView().showErrorMessage3(msg);
                }
            }

            @Override
            public void onSuccess(Long commentId) {
                if (getView() != null) {
                    getView().onTimelineUploaded(type, commentId, content);
                }
            }
        });
    }
}
