/*
 * Requests an invite code for one family role from FamilyApi and reports the outcome through the
 * ResponseCallback. The response passes through ResultCheckFunction, then the ioToMain
 * transformer, and only then reaches onSuccess, while an error anywhere in the chain reaches
 * showError via ErrorHandler.
 */
package com.ralroria.dilemu.family.invite;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.FamilyApi;
import com.ralroria.dilemu.http.request.family.FamilyInviteCodeRequest;
import com.ralroria.dilemu.http.response.family.FamilyInviteCodeResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

class InviteCodeModelImpl extends InviteCodeContract.InviteCodeModel {

    @Override
    void requestInviteCode(long familyId, int role, String roleName, final ResponseCallback<FamilyInviteCodeResponse> callback) {

        FamilyInviteCodeRequest request = new FamilyInviteCodeRequest();
        request.familyId = familyId;
        request.role = role;
        request.roleName = roleName;

        // A new FamilyApi service is created on every call. If the ResultCheckFunction map throws,
        // RxJava skips the success consumer and hands the error to ErrorHandler, so a rejected
        // response never reaches onSuccess.
        Disposable disposable = ApiClient.getInstance().createService(FamilyApi.class)
                .getInviteCode(request)
                .map(new ResultCheckFunction<FamilyInviteCodeResponse>())
                .compose(RxSchedulers.<FamilyInviteCodeResponse>ioToMain())
                .subscribe(new Consumer<FamilyInviteCodeResponse>() {

                               @Override
                               public void accept(FamilyInviteCodeResponse response) {
                                   callback.onSuccess(response);
                               }
                           },
                        new ErrorHandler() {
                            @Override
                            protected void showError(String msg) {
                                callback.showError(msg);
                            }
                        });
        addDisposable(disposable);
    }
}
