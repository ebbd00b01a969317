/*
 * Requests one page of the invite list from the user service, copying firstId, page index and size
 * into a BaseListRequest. The response passes through ResultCheckFunction and ioToMain before
 * reaching the callback: onSuccess with the page, or onFailure with the ErrorHandler's message.
 * The subscription is registered with addDisposable.
 */
package com.ralroria.dilemu.mine.invite;

import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.response.GetInviteListResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

class InviteListModel extends BaseModel {

    void requestInvites(int firstId, int pageIndex, int pageSize, final ResponseCallback<GetInviteListResponse> callback){
        BaseListRequest request = new BaseListRequest();
        request.firstId = firstId;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;
        // Errors from the request or from ResultCheckFunction skip the success consumer and land
        // in the ErrorHandler.
        addDisposable(ApiClient.getInstance().createService(UserApi.class).getInviteList(request)
                .map(new ResultCheckFunction<GetInviteListResponse>())
                .compose(RxSchedulers.<GetInviteListResponse>ioToMain())
                .subscribe(new Consumer<GetInviteListResponse>() {
                    @Override
                    public void accept(GetInviteListResponse getInviteListResponse) {
                        callback.onSuccess(getInviteListResponse);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String message) {
                        callback.onFailure(message);
                    }
                }));
    }
}
