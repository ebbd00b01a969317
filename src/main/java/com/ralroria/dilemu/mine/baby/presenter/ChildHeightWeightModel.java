/*
 * Loads pages of a child's growth records and adds new height and weight entries through ChildApi.
 * Both methods build a request, check the reply with ResultCheckFunction, apply the
 * RxSchedulers.ioToMain transformer, and then call the caller's callback. Each subscription is
 * handed to addDisposable from BaseModel. Unlike ChildModelImpl, this model creates a fresh
 * ChildApi service on every call instead of keeping one in a field.
 */
package com.ralroria.dilemu.mine.baby.presenter;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.ChildApi;
import com.ralroria.dilemu.http.request.child.ChildHWAddRequest;
import com.ralroria.dilemu.http.request.child.ChildHWListRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.child.ChildHWListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class ChildHeightWeightModel extends BaseModel {

    public void getHeightWeightList(long childId,int page,final DataCallback<ChildHWListResponse> callback) {
        ChildHWListRequest request = new ChildHWListRequest();
        request.childId = childId;
        request.pageIndex = page;
        // The page number goes into the request as given, but the page size is always 10.
        request.pageSize = 10;
        Disposable d = ApiClient.getInstance().createService(ChildApi.class).listGrowthRecords(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<ChildHWListResponse>ioToMain())
                .subscribe(new Consumer<ChildHWListResponse>() {
                    @Override
                    public void accept( ChildHWListResponse response) {
                        callback.onSuccess(response);
                    }
                }, new ErrorHandler() {

                    // List errors go to DataCallback.showError, not to onError.
                    @Override
                    protected void showError( String message) {
                        callback.showError(message);
                    }
                }, new Action() {
                    // RxJava delivers either an error or completion, so onComplete follows only a
                    // successful load, after onSuccess.
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
        addDisposable(d);
    }

    /**
     * All four values are copied into the request unchanged, with no range check on height, weight
     * or time.
     */
    public void addHeightWeight(long childId, float height, float weight, long time, final BaseResponseCallback callback) {
        ChildHWAddRequest request = new ChildHWAddRequest();
        request.childId = childId;
        request.height = height;
        request.weight = weight;
        request.time = time;
        Disposable d = ApiClient.getInstance().createService(ChildApi.class).addGrowthRecord(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // Success is signalled through onDone once the response passes
                        // ResultCheckFunction, and the response body is dropped.
                        callback.onDone();
                    }
                }, new ErrorHandler() {

                    // Here failures use the callback's onError, unlike the list method's
                    // showError.
                    @Override
                    protected void showError( String message) {
                        callback.onError(message);
                    }

                });
        addDisposable(d);
    }
}
