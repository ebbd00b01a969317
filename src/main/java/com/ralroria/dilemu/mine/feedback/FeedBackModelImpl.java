/*
 * Sends one feedback request through the common API and reports the result to a
 * BaseResponseCallback. onDone follows a response that passes ResultCheckFunction; any error from
 * the request or the check reaches the ErrorHandler and becomes onFailure with its message.
 */
package com.ralroria.dilemu.mine.feedback;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.request.FeedBackRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

/**
 * Sends feedback through the common API. Success is reported via onDone.
 */
public class FeedBackModelImpl extends FeedBackContract.FeedBackModel {
    @Override
    public void submitFeedBack(String content, String phone, final BaseResponseCallback callback) {
        // Content and phone are passed as given; the phone may be empty, since the screen allows
        // that.
        FeedBackRequest request = new FeedBackRequest(content,phone);
        // ioToMain delivers both callbacks on the main thread, where the presenter updates the
        // view; the subscription is registered with addDisposable.
        addDisposable(ApiClient.getInstance().createCommonApi().submitFeedBack(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String message) {
                        callback.onFailure(message);
                    }
                }));
    }
}
