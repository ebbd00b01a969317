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
 * Groups the timeline view, presenter and model. Argument order differs between methods:
 * requestTimelines takes (type, familyId) but requestTimelinesPage and loadTimeline take familyId
 * first.
 */
public interface TimelineContract {

    interface TimelineView extends MessageView {

        void showToastMessage(String message);

        void onTimelineUploaded(int position,long timelineId, String message);

        void onFamilyLoaded(Family family);

        void onTimelineCountLoaded(int timelineCount);

        void onTimelineDeleted(long timelineId, String message);

        /**
         * The first argument is a family id.
         */
        void onTimelinesLoaded(long family, int timelineType, List<HttpTimeline> timelineList);

        void showWarning(String warningMsg);

        void onCountChanged(int likeCount);

        void showErrorMessage3(String errorCode);
    }


    abstract class TimelinePresenter extends BasePresenter<TimelineView, TimelineModel> {

        /**
         * Every presenter is paired with a new TimelineModel; a subclass cannot supply another
         * model through this constructor.
         */
        public TimelinePresenter(TimelineView mView) {
            super(mView, new com.ralroria.dilemu.timeline.TimelineModel());
        }

        /**
         * Package-private abstract methods can only be implemented by subclasses in this package.
         */
        abstract void requestTimelines(int timelineType,long familyId);

        abstract void requestTimelinesForFamily(long familyId);

        abstract void requestTimelinesByType(int timelineType,long familyId);

        abstract void requestTimelinesPage(long familyId, int timelineType,long timelineId);

        abstract void requestTimelinesByTag(int timelineType,long familyId,String tag);
    }

    abstract class TimelineModel extends BaseModel {

        abstract void loadTimeline(long familyId, int timelineType, long timelineId, DataCallback<HttpTimeline> callback);

        abstract void addTimeline(long timelineId,BaseResponseCallback callback);

        abstract void updateTimeline(long timelineId,BaseResponseCallback callback);

        abstract void deleteTimeline(long timelineId,BaseResponseCallback callback);
    }
}
