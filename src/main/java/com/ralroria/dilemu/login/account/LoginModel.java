/*
 * Turns each account action into one UserApi request and reports the outcome to a callback
 * supplied by a presenter. Every method builds or receives a request object, runs the call through
 * the same RxJava chain, and hands the subscription to addDisposable. The shared api field is the
 * only state. Calls whose body is not needed use BaseResponseCallback. The login, register and
 * social-login calls unwrap UserInfoResponse to its userInfo and deliver it through
 * ResponseCallback.onSuccess.
 */
package com.ralroria.dilemu.login.account;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ErrorHandler;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.ApiClient;
import com.ralroria.dilemu.http.ResultCheckFunction;
import com.ralroria.dilemu.http.api.UserApi;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.http.request.GetVerifyCodeRequest;
import com.ralroria.dilemu.http.request.user.LoginRequest;
import com.ralroria.dilemu.http.request.user.ModifyPwdRequest;
import com.ralroria.dilemu.http.request.user.PwdLoginRequest;
import com.ralroria.dilemu.http.request.user.QQRequest;
import com.ralroria.dilemu.http.request.user.RegisterRequest;
import com.ralroria.dilemu.http.request.user.WechatLoginRequest;
import com.ralroria.dilemu.http.request.user.WeiboLoginRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.user.UserInfoResponse;
import com.ralroria.dilemu.observer.RxSchedulers;

/**
 * Wraps the UserApi calls. Each request passes through ResultCheckFunction and then ioToMain, and
 * its subscription goes to addDisposable. Calls with no payload signal success through
 * BaseResponseCallback.onDone. Errors arrive through
 * ErrorHandler.showError.
 */
public class LoginModel extends BaseModel {
    /**
     * Service instance from ApiClient's singleton, created once per LoginModel and used by every
     * request method below.
     */
    private UserApi api;

    /**
     * Package-private, so only classes in this package can construct it. Each presenter passes a
     * fresh LoginModel to its super constructor, so no model is shared between presenters.
     */
    LoginModel() {
        // Runs at construction, so the api is set before any request method can be called.
        api = ApiClient.getInstance().createService(UserApi.class);
    }

    /**
     * Success is signalled only by onDone. The response body is not passed on.
     */
    public void sendLoginCode(String phone, final BaseResponseCallback callback) {
        // Only the phone is set. sendRegisterCode and sendPasswordCode fill the same request type
        // the same way and differ only in the endpoint.
        GetVerifyCodeRequest request =new GetVerifyCodeRequest();
        request.phone = phone;
        // If ResultCheckFunction throws, RxJava sends the exception to the ErrorHandler and the
        // Consumer is skipped. Both the Consumer and the ErrorHandler sit after the ioToMain
        // transformer. The Disposable returned by subscribe is what addDisposable receives.
        addDisposable(api.sendLoginVerifyCode(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // The BaseResponse is dropped, so callers learn only that nothing reached
                        // the ErrorHandler.
                        callback.onDone();
                    }
                },new ErrorHandler(){
                    @Override
                    protected void showError(String errorMessage) {
                        // ErrorHandler is overridden only for showError, and the message it builds
                        // from the Throwable is forwarded unchanged.
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Same chain as sendLoginCode, sent to the register-code endpoint. RegisterPresenter shows
     * only its failures, through showPhoneError.
     */
    void sendRegisterCode(String phone, final BaseResponseCallback callback) {
        GetVerifyCodeRequest request =new GetVerifyCodeRequest();
        request.phone = phone;
        addDisposable(api.sendRegisterVerifyCode(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                },new ErrorHandler(){
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Requests a code from sendPhoneBindVerifyCode. ForgotPasswordPresenter.sendResetCode is the
     * caller, and it reacts only to failures.
     */
    void sendPasswordCode(String phone, final BaseResponseCallback callback) {
        GetVerifyCodeRequest request =new GetVerifyCodeRequest();
        request.phone = phone;
        addDisposable(api.sendPhoneBindVerifyCode(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        callback.onDone();
                    }
                },new ErrorHandler(){
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * The steps run in this order: check the response, pull out userInfo, then switch schedulers.
     * So onSuccess receives only the HttpUserInfo and never the wrapper.
     */
    void loginByCode(String phone, String code, final ResponseCallback<HttpUserInfo> callback) {
        LoginRequest request = new LoginRequest();
        request.phone =phone;
        request.verifyCode = code;
        addDisposable(api.login(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        // If userInfo is null, RxJava 2's map rejects the null result with a
                        // NullPointerException. That error reaches the ErrorHandler instead of
                        // onSuccess.
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        callback.onSuccess(userInfo);
                    }
                },new ErrorHandler(){
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Matches loginByCode except for the request type and endpoint, with the password taking the
     * place of the verify code.
     */
    void loginByPassword(String phone, String password, final ResponseCallback<HttpUserInfo> callback) {
        PwdLoginRequest request = new PwdLoginRequest();
        request.phone =phone;
        request.password = password;
        // The password goes into the request as given, with no trimming or other processing in
        // this class.
        addDisposable(api.loginWithPassword(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        callback.onSuccess(userInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Register returns a user the same way the login calls do, so RegisterPresenter can start a
     * session straight from onSuccess.
     */
    void register(String phone, String code, String password,String inviteCode, final ResponseCallback<HttpUserInfo> callback) {
        RegisterRequest request = new RegisterRequest();
        request.phone = phone;
        request.verifyCode = code;
        request.password = password;
        // inviteCode must be non-null, or toUpperCase throws here, in the caller's thread, before
        // any request exists and with neither callback called. For example, "ab12x" is sent as
        // "AB12X".
        request.inviteCode = inviteCode.toUpperCase();
        addDisposable(api.register(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        callback.onSuccess(userInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Each social-login method sends the request built by the presenter unchanged. Only the
     * endpoint differs between WeChat, QQ and Weibo, and each ends in the same HttpUserInfo unwrap
     * as loginByCode.
     */
    void loginByWechat(WechatLoginRequest request, final ResponseCallback<HttpUserInfo> callback) {
        addDisposable(api.loginWithWechat(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        // For social logins, onSuccess leads to the same
                        // LoginPresenter.onLoginSuccess as the phone logins.
                        callback.onSuccess(userInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    void loginByQQ(QQRequest request, final ResponseCallback<HttpUserInfo> callback) {
        addDisposable(api.loginWithQq(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        callback.onSuccess(userInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    void loginByWeibo(WeiboLoginRequest request, final ResponseCallback<HttpUserInfo> callback) {
        addDisposable(api.loginWithWeibo(request)
                .map(new ResultCheckFunction<>())
                .map(new Function<UserInfoResponse, HttpUserInfo>() {
                    @Override
                    public HttpUserInfo apply(UserInfoResponse userInfoResponse) {
                        return userInfoResponse.userInfo;
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<HttpUserInfo>() {
                    @Override
                    public void accept(HttpUserInfo userInfo) {
                        callback.onSuccess(userInfo);
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Success means only that the response passed the check and its result text was not the fixed
     * unregistered message. The request goes to sendPasswordModifyCode, so checking the phone also
     * calls that endpoint.
     */
    void checkPhoneRegistered(String phone, final BaseResponseCallback callback) {
        GetVerifyCodeRequest request = new GetVerifyCodeRequest();
        request.phone =phone;
        addDisposable(api.sendPasswordModifyCode(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // the server reports an unregistered phone through the result text
                        // This is an exact string compare on the result text, so any change in the
                        // server's wording means this branch never fires. It runs after the
                        // ioToMain switch, and only one of showError and onDone is called.
                        if ("该手机号码没有注册, 请先注册".equals(baseResponse.header.resultText)) {
                            // The server's own text becomes the error message, so onPhoneChecked
                            // receives it as sent.
                            callback.showError(baseResponse.header.resultText);
                        } else {
                            callback.onDone();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        // Transport and check failures take the same showError path as the
                        // unregistered case, so the caller cannot tell them apart.
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Checks the code against the password-verify endpoint. Success is onDone, and no body is
     * passed on.
     */
    void verifyIdentity(String phone, String verifyCode, final BaseResponseCallback callback){
        // Uses LoginRequest because this endpoint takes the same phone-and-code pair as code
        // login.
        LoginRequest request = new LoginRequest();
        request.phone = phone;
        request.verifyCode = verifyCode;
        // Called by IdentityVerifyPresenter, whose handlers hide the progress it showed on either
        // outcome.
        addDisposable(api.checkPasswordVerifyCode(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Posts the phone and code to modifyPhoneBind. ForgotPasswordPresenter treats onDone as a
     * verified reset code.
     */
    void verifyResetCode(String phone, String verifyCode, final BaseResponseCallback callback){
        // Same phone-and-code request as verifyIdentity, sent to a different endpoint.
        LoginRequest request = new LoginRequest();
        request.phone = phone;
        request.verifyCode = verifyCode;
        addDisposable(api.modifyPhoneBind(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        // In ForgotPasswordPresenter, onDone becomes
                        // ForgotPasswordView.onPhoneBound.
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        // On a failed verification the presenter uses its inherited showMessage,
                        // not a view-specific method.
                        callback.showError(errorMessage);
                    }
                }));
    }

    /**
     * Sets the new password using the SMS code. Success is onDone, and no body is passed on.
     */
    void resetPassword(String phone, String verifyCode, String password, final BaseResponseCallback callback){
        // The code and the new password go in one request, so nothing in this method depends on an
        // earlier verifyIdentity call having succeeded. ModifyPasswordPresenter is the caller.
        ModifyPwdRequest request = new ModifyPwdRequest();
        request.phone = phone;
        request.verifyCode = verifyCode;
        request.password = password;
        addDisposable(api.modifyPasswordBySms(request)
                .map(new ResultCheckFunction<>())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) {
                        callback.onDone();
                    }
                }, new ErrorHandler() {
                    @Override
                    protected void showError(String errorMessage) {
                        callback.showError(errorMessage);
                    }
                }));
    }
}
