/*
 * Model side of the user-info screen: each method builds a request, sends it through the UserApi
 * service created by ApiClient, runs the response through ResultCheckFunction, and subscribes with
 * callbacks that report back to the presenter. loadUserInfo unwraps the HttpUserInfo from the
 * response and sorts failures into three kinds. The three update methods each send one changed
 * field and report only done or failed. Every pipeline is composed with RxSchedulers.ioToMain()
 * before subscribing, and every subscription is handed to addDisposable, which is inherited from
 * UserInfoContract.UserModel.
 */
package com.ralroria.dilemu.mine.userinfo;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.DataCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ApiException;
import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.http.request.user.BirthdayModifyRequest;
import com.ralroria.dilemu.http.request.user.GenderModifyRequest;
import com.ralroria.dilemu.http.request.user.NickNameModifyRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.user.UserInfoResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

import java.net.UnknownHostException;

public class UserInfoModel extends UserInfoContract.UserModel {

    @Override
    public void loadUserInfo(final DataCallback<HttpUserInfo> callback) {
        // The Disposable returned by subscribe is passed to addDisposable rather than dropped; the
        // update methods below do the same.
        addDisposable(
                ApiClient.getInstance().createService(UserApi.class)
                        .getUserInfo(new BaseRequest())
                        .map(new ResultCheckFunction<UserInfoResponse>())
                        .map(new Function<UserInfoResponse, HttpUserInfo>() {
                            @Override
                            public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                                return userInfoResponse.userInfo;
                            }
                        })
                        .compose(RxSchedulers.<HttpUserInfo>ioToMain())
                        .subscribe(
                                new Consumer<HttpUserInfo>() {
                                    @Override
                                    public void accept(HttpUserInfo userInfo) {
                                        callback.onSuccess(userInfo);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // Failures are split three ways. An unresolvable host gets
                                        // a fixed network-connection message instead of the
                                        // exception text. An ApiException goes to onApiError,
                                        // which UserInfoPresenter answers by logging out. Anything
                                        // else passes its own message to onError.
                                        if (throwable instanceof UnknownHostException) {
                                            callback.onError("请检查网络连接");
                                        } else if (throwable instanceof ApiException) {
                                            callback.onApiError(throwable.getMessage());
                                        } else {
                                            callback.onError(throwable.getMessage());
                                        }
                                    }
                                }
                        )
        );
    }

    @Override
    public void updateNickname(String nickname, final BaseResponseCallback callback) {
        // The request carries just the new nickname; the same build, send and check pattern
        // repeats for gender and birthday below.
        NickNameModifyRequest nickNameModifyRequest = new NickNameModifyRequest();
        nickNameModifyRequest.nickname = nickname;
        addDisposable(ApiClient.getInstance().createService(UserApi.class).modifyNickname(nickNameModifyRequest)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // A response that passed the result check is reported through onDone. The
                        // presenter treats this as the success signal.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onFailure(error);
                    }
                }));
    }

    @Override
    void updateGender(int gender, final BaseResponseCallback callback) {
        GenderModifyRequest request = new GenderModifyRequest();
        // The gender int is sent as given; no range check is made here.
        request.gender = gender;
        addDisposable(ApiClient.getInstance().createService(UserApi.class).modifyGender(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onFailure(error);
                    }
                }));

    }

    @Override
    void updateBirthday(String birthday, final BaseResponseCallback callback) {
        BirthdayModifyRequest request = new BirthdayModifyRequest();
        // The birthday string goes out unparsed, so its format is whatever the caller supplies.
        request.birthday = birthday;
        addDisposable(ApiClient.getInstance().createService(UserApi.class).modifyBirthday(request)
                .map(new ResultCheckFunction<BaseResponse>())
                .compose(RxSchedulers.<BaseResponse>ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // Success here shares onDone with the other updates; UserInfoPresenter
                        // tells birthday apart only by which view method its own callback calls.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String error) {
                        callback.onFailure(error);
                    }
                }));
    }
}
