/*
 * Forwards memorabilia list and children requests to the model from getModel, each with an
 * anonymous ResponseCallback, so results come back asynchronously. Every failure goes to
 * showMessage with the reason string. Successes go to the view from getView: the timeline response
 * to showTimelineList and the children list to showChildren.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.lib.log.Logger;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class MemorabiliaPresenter extends MemorabiliaContract.MemorabiliaPresenter {

    public MemorabiliaPresenter(MemorabiliaContract.MemorabiliaListView view) {
        super(view);
    }

    @Override
    void requestTimelineList(int type,long timelineId,long familyId,long childId) {

        getModel().loadTimelineList(type, timelineId, familyId, childId,new ResponseCallback<TimelineListResponse>() {
            @Override
            public void onFailure(@NotNull String reason) {
                showMessage(reason);
            }
            @Override
            public void onSuccess(TimelineListResponse response) {
                // Only the count of returned timelines is logged; the whole response is then
                // handed to the view.
                Logger.withCallerInfo(""+response.timelines.size());
                getView().showTimelineList(response);
            }
        });
    }

    @Override
    void requestChildren(long familyId) {
        getModel().loadChildren(familyId,new ResponseCallback<List<HttpChild>>() {
            @Override
            public void onFailure(@NotNull String reason) {
                showMessage(reason);
            }

            @Override
            public void onSuccess(List<HttpChild> response) {
                // A null list is reported to the view as an error instead of being shown, while an
                // empty list still goes to showChildren.
                if(response == null){
                    getView().showError("请求失败");
                }else{
                    getView().showChildren(response);
                }
            }
        });
    }
}
