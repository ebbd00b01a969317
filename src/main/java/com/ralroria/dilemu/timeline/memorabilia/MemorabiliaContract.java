package com.ralroria.dilemu.timeline.memorabilia;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

/**
 * Groups the view, presenter and model contracts for the memorabilia screens.
 */
public interface MemorabiliaContract {
    interface MemorabiliaListView extends MessageView {
        void showTimelineList(TimelineListResponse timelineListResponse);
        void showChildren(List<HttpChild> children);
        void showError(String errorMsg);
    }

    /**
     * Type screens report removals both by adapter position and by the deleted timeline id.
     */
    interface MemorabiliaTypeView extends MessageView {
        void onItemRemoved(int position);
        void onTimelineDeleted(long id);
        void showError(String errorMsg);
    }

    abstract class MemorabiliaPresenter extends BasePresenter<MemorabiliaListView, MemorabiliaModel> {

        public MemorabiliaPresenter(MemorabiliaListView rootView) {
            // Every presenter is built with the remote source as its model, so no other model can
            // be passed in.
            super(rootView, new MemorabiliaRemoteSource());
        }

        abstract void requestTimelineList(int loadMode,long userId, long timeBefore, long timeAfter);
        abstract void requestChildren(long userId);
    }

    abstract class MemorabiliaModel extends BaseModel {
        abstract void loadTimelineList(int loadMode, long userId, long timeBefore, long timeAfter,
                                       ResponseCallback<TimelineListResponse> callback);

        abstract void loadChildren(long userId, ResponseCallback<List<HttpChild>> callback);
    }
}
