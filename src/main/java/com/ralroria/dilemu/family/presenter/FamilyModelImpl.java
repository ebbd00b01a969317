/*
 * Talks to the family endpoints of FamilyApi and keeps FamilyStore in step with the server. Each
 * method sends a request object and passes the reply through ResultCheckFunction. Any store write
 * happens inside the chain before the ioToMain transformer, and only then is the callback called,
 * so callers find the store already updated when success arrives. Errors go through ErrorHandler
 * to showError, except in loadFamily, which sorts the throwable itself. Each subscription is
 * handed to addDisposable from BaseModel.
 */
package com.ralroria.dilemu.family.presenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.FamilyApi;
import com.ralroria.dilemu.http.model.HttpFamily;
import com.ralroria.dilemu.http.request.family.FamilyMemberAddRequest;
import com.ralroria.dilemu.http.request.family.FamilyMemberDeleteRequest;
import com.ralroria.dilemu.http.request.family.FamilyModifyRequest;
import com.ralroria.dilemu.http.request.family.FamilyViewRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.family.FamilyListResponse;
import com.ralroria.dilemu.http.response.family.FamilyViewResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class FamilyModelImpl extends FamilyContract.FamilyModel {

    /**
     * Created once in the constructor and reused by all five requests. Since each presenter builds
     * its own model, each presenter also has its own service.
     */
    private FamilyApi apiService;

    public FamilyModelImpl() {
        apiService = ApiClient.getInstance().createService(FamilyApi.class);
    }

    @Override
    public void loadFamilyList(final ResponseCallback<List<Family>> callback) {

        // The list request needs no fields beyond a plain BaseRequest.
        Disposable disposable = apiService.listFamilies(new BaseRequest())
                .map(new ResultCheckFunction<FamilyListResponse>())
                .map(new Function<FamilyListResponse, List<Family>>() {
                    @Override
                    public List<Family> apply(FamilyListResponse response) throws Exception {
                        List<Family> families = new ArrayList<>();
                        // A null families field gives an empty list, so onSuccess is still called,
                        // with no entries. Each HttpFamily is saved, and the caller receives the
                        // Family objects that saveFamily returns, in the server's order.
                        if (response.families != null) {
                            for (HttpFamily httpFamily : response.families) {
                                families.add(FamilyStore.saveFamily(httpFamily));
                            }
                        }
                        return families;
                    }
                })
                .compose(RxSchedulers.<List<Family>>ioToMain())
                .subscribe(new Consumer<List<Family>>() {
                               @Override
                               public void accept(List<Family> families) {
                                   callback.onSuccess(families);
                               }
                           },
                        new ErrorHandler() {
                            // Any error from the request, the check or the conversion ends here.
                            // ErrorHandler turns it into a message string, which this method only
                            // forwards.
                            @Override
                            protected void showError(String msg) {
                                callback.showError(msg);
                            }
                        });

        // Registering the Disposable through addDisposable is the model's only handle on the
        // running request.
        addDisposable(disposable);
    }

    @Override
    public void loadFamily(long familyId, final DataCallback<Family> callback) {

        // familyId is the only request field. No cached value is read first, because the cache
        // path lives in the presenter's loadFamilyFromCache.
        FamilyViewRequest request = new FamilyViewRequest();
        request.familyId = familyId;

        // Unlike the other requests, loadFamily checks callback for null and handles errors with
        // its own Consumer instead of ErrorHandler.
        Disposable disposable = apiService.getFamily(request)
                .map(new ResultCheckFunction<FamilyViewResponse>())
                .map(new Function<FamilyViewResponse, Family>() {
                    @Override
                    public Family apply(FamilyViewResponse response) throws Exception {
                        Logger.withCallerInfo("save http family");
                        // The stored Family is passed on instead of the raw HttpFamily, and the
                        // store write finishes before the callback runs.
                        return FamilyStore.saveFamily(response.family);
                    }
                })
                .compose(RxSchedulers.<Family>ioToMain())
                .subscribe(new Consumer<Family>() {
                    @Override
                    public void accept(Family family) throws Exception {
                        // With a null callback the fetched family is still saved to FamilyStore,
                        // but no one is told.
                        if (callback != null) {
                            callback.onSuccess(family);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // Errors are split three ways. An unknown host gives a fixed
                            // connection message through showError, an ApiException goes to
                            // onError with its message, and any other throwable goes to showError
                            // with its own message.
                            if (throwable instanceof UnknownHostException) {
                                callback.showError("请检查网络连接");
                            } else if (throwable instanceof ApiException) {
                                callback.onError(throwable.getMessage());
                            } else {
                                callback.showError(throwable.getMessage());
                            }
                        }
                    }
                });
        addDisposable(disposable);
    }

    @Override
    void addMember(String inviteCode, final BaseResponseCallback callback) {

        FamilyMemberAddRequest request = new FamilyMemberAddRequest();
        // Only the invite code is sent. FamilyStore is not touched here, unlike delete and role
        // changes.
        request.inviteCode = inviteCode;
        Disposable disposable = apiService.addFamilyMember(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse baseResponse) {
                                   // onDone is the success signal for this callback type.
                                   callback.onDone();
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

    @Override
    public void deleteMember(final long familyId, final long userId, final BaseResponseCallback callback) {

        FamilyMemberDeleteRequest request = new FamilyMemberDeleteRequest();
        request.familyId = familyId;
        request.userId = userId;
        // doOnNext sits after the check and before compose. The local member is therefore removed
        // only for a checked response, and before onDone reaches the presenter.
        Disposable disposable = apiService.deleteFamilyMember(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        FamilyStore.removeMember(familyId, userId);
                    }
                })
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse baseResponse) {
                                   // Reached only after removeMember has returned. If removeMember
                                   // throws, the error consumer gets the throwable instead.
                                   callback.onDone();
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

    @Override
    public void modifyMemberRole(final long familyId, final long userId, final int newRole, final String newRoleName, final BaseResponseCallback callback) {
        FamilyModifyRequest request = new FamilyModifyRequest();
        request.familyId = familyId;
        request.userId = userId;
        request.role = newRole;
        // roleName is sent along with the numeric role, so both values reach the server and, on
        // success, the store.
        request.roleName = newRoleName;

        // Same order as deleteMember: the new role and roleName are written to FamilyStore only
        // after the check passes, and before onDone.
        Disposable disposable = apiService.modifyFamilyMember(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .doOnNext(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // A failure while writing the new role here also ends in showError, so
                        // onDone means both the server and the store were updated.
                        FamilyStore.updateMemberRole(familyId, userId, newRole, newRoleName);
                    }
                })
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse baseResponse) {
                                   callback.onDone();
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
