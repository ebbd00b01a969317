/*
 * Groups the view, presenter and model roles of the memorabilia screens. The list view receives a
 * page of timelines, a family's children or an error message. The upload view receives progress
 * and the new timeline id. The presenter is built around a list view and always gets a new
 * MemorabiliaRemoteSource as its model; its two request methods pair with the model's two load
 * methods, which report back through ResponseCallback.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.lib.MessageView;

import java.util.List;

public interface MemorabiliaContract {
    interface MemorabiliaListView extends MessageView {
        void showTimelineList(TimelineListResponse timelineListResponse);
        void showChildren(List<HttpChild> children);
        void showError(String errorMsg);
    }

    /**
     * Upload screens get the upload percent and, on success, the new timeline id.
     */
    interface MemorabiliaTypeView extends MessageView {
        void onUploadProgress(int percent);
        void onUploadSuccess(long timelineId);
        void showError(String errorMsg);
    }

    abstract class MemorabiliaPresenter extends BasePresenter<MemorabiliaListView, MemorabiliaModel> {

        public MemorabiliaPresenter(MemorabiliaListView rootView) {
            // The model is fixed here, so a subclass supplies only the list view and implements
            // the two request methods.
            super(rootView, new MemorabiliaRemoteSource());
        }

        abstract void requestTimelineList(int type,long timelineId, long familyId, long childId);
        abstract void requestChildren(long familyId);
    }

    abstract class MemorabiliaModel extends BaseModel {
        abstract void loadTimelineList(int type, long timelineId, long familyId, long childId,
                                       ResponseCallback<TimelineListResponse> callback);

        abstract void loadChildren(long familyId, ResponseCallback<List<HttpChild>> callback);
    }
}
