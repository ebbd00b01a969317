/*
 * Sends the comment-list and add-comment requests through the TimelineApi service and turns each
 * outcome into one ResponseCallback call. Each request is an Rx chain: the call is made, its
 * response goes through ResultCheckFunction, then through the ioToMain scheduler transformer, and
 * the chain ends in onSuccess. Failures reach onError as the message that ErrorHandler produces.
 * Every subscription is handed to addDisposable from BaseModel.
 */
package com.ralroria.dilemu.timeline.comment;

import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.TimelineApi;
import com.ralroria.dilemu.http.request.timeline.TimelineCommentAddRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineCommentListRequest;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentAddResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 拉取评论列表/增加评论,实现
 */

public class CommentModelImpl extends CommentContract.CommentModel {


    @Override
    public void loadComments(long lastTime, int side, long familyTimelineId, final ResponseCallback<TimelineCommentListResponse> callback) {
        TimelineCommentListRequest request = new TimelineCommentListRequest();
        // The lastTime argument is sent in the request's id field; both screens pass 0 for the
        // first page.
        request.id = lastTime;
        request.side = side;
        // A fixed page size: each call asks for 20 comments.
        request.pageSize = 20;
        request.familyTimelineId = familyTimelineId;
        addDisposable(ApiClient.getInstance().createService(TimelineApi.class)
                .listTimelineComments(request)
                .map(new ResultCheckFunction<TimelineCommentListResponse>())
                .compose(RxSchedulers.<TimelineCommentListResponse>ioToMain())
                .subscribe(new Consumer<TimelineCommentListResponse>() {
                    @Override
                    public void accept(TimelineCommentListResponse response) {
                        callback.onSuccess(response);
                    }
                },new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }));
    }

    @Override
    public void addComment(long familyTimelineId, String comment, final ResponseCallback<Long> callback) {
        TimelineCommentAddRequest request = new TimelineCommentAddRequest();
        request.familyTimelineId = familyTimelineId;
        request.text = comment;
        addDisposable(ApiClient.getInstance().createService(TimelineApi.class)
                .addTimelineComment(request)
                .map(new ResultCheckFunction<TimelineCommentAddResponse>())
                .map(new Function<TimelineCommentAddResponse, Long>() {
                    @Override
                    public Long apply(TimelineCommentAddResponse response) {
                        return response.id;
                    }
                })
                .compose(RxSchedulers.<Long>ioToMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long id) {
                        callback.onSuccess(id);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String msg) {
                        callback.onError(msg);
                    }
                }));
    }
}
