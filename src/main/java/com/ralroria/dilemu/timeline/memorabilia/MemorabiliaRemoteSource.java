/*
 * Fetches memorabilia timelines and a family's children over HTTP with RxJava. Each load method
 * fills a request object and creates a service through the ApiClient singleton. The result is
 * mapped through ResultCheckFunction, and threads are switched with RxSchedulers.ioToMain. The
 * method then subscribes a Consumer that calls callback.onSuccess and an ErrorHandler whose
 * showError message goes to callback.onFailure. Every subscription is passed to addDisposable, so
 * it belongs to this model's disposables instead of being dropped.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.FamilyApi;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.model.HttpFamily;
import com.ralroria.dilemu.http.request.family.FamilyViewRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineListRequest;
import com.ralroria.dilemu.http.response.family.FamilyViewResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.util.List;

class MemorabiliaRemoteSource extends MemorabiliaContract.MemorabiliaModel {

    @Override
    void loadTimelineList(int type,long timelineId,long familyId,long childId,
                          final ResponseCallback<TimelineListResponse> callback) {
        TimelineListRequest request = new TimelineListRequest();
        // The caller's type and timelineId are sent as side and id, and childId and familyId pass
        // through unchanged.
        request.id = timelineId;
        request.side = type;
        request.childId = childId;
        request.familyId = familyId;
        // The page size is fixed at 20 and timelineType at 4 on every call, so callers of
        // loadTimelineList cannot change either.
        request.pageSize = 20;
        request.timelineType = 4;

        // The result check runs inside the mapped chain, so a response it rejects reaches the
        // ErrorHandler and not the success Consumer; both callbacks run on the scheduler chosen by
        // ioToMain.
        addDisposable(ApiClient.getInstance().createService(TimelineApi.class).listTimelines(request)
                .map(new ResultCheckFunction<TimelineListResponse>())
                .compose(RxSchedulers.<TimelineListResponse>ioToMain())
                .subscribe(new Consumer<TimelineListResponse>() {
                               @Override
                               public void accept(TimelineListResponse value) {
                                   callback.onSuccess(value);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String message) {
                                callback.onFailure(message);
                            }
                        }));
    }

    @Override
    void loadChildren(long familyId, final ResponseCallback<List<HttpChild>> callback) {
        FamilyViewRequest request = new FamilyViewRequest();
        request.familyId = familyId;
        // Children are read from the family view endpoint, so a full family is fetched just to get
        // its child list.
        addDisposable(ApiClient.getInstance().createService(FamilyApi.class).getFamily(request)
                .map(new ResultCheckFunction<FamilyViewResponse>())
                .compose(RxSchedulers.<FamilyViewResponse>ioToMain())
                .subscribe(new Consumer<FamilyViewResponse>() {
                               @Override
                               public void accept(FamilyViewResponse familyViewResponse) {
                                   HttpFamily family = familyViewResponse.family;
                                   // A response without a family becomes a failure with the
                                   // message No Family. family.children is passed on as it is,
                                   // which is why the presenter checks for a null list.
                                   if(family == null){
                                       callback.onFailure("No Family");
                                   }else{
                                       callback.onSuccess(family.children);
                                   }
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String message) {
                                callback.onFailure(message);
                            }
                        }));
    }
}
