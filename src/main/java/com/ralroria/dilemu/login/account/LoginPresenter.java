/*
 * Signs a user in by code, password, WeChat, QQ or Weibo, sending each through the matching
 * LoginModel call. Every success path ends in onLoginSuccess, which starts a local session through
 * setupSession and then tells the view. Every failure path ends in onLoginFailed. Only the two
 * phone-based methods call showProgress, but both shared handlers call hideProgress.
 */
package com.ralroria.dilemu.login.account;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.http.request.user.QQRequest;
import com.ralroria.dilemu.http.request.user.WechatLoginRequest;
import com.ralroria.dilemu.http.request.user.WeiboLoginRequest;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.user.UserProfile;
import com.ralroria.dilemu.utils.AppHelper;
import com.garlaren.hesheng.ShopManager;
import org.jetbrains.annotations.NotNull;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView, LoginModel> {

    public LoginPresenter(LoginContract.LoginView view) {
        super(view, new LoginModel());
    }

    public void loginByCode(final Context context, String phone,String code) {
        getView().showProgress(context.getString(R.string.logining));
        getModel().loginByCode(phone, code, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                onLoginSuccess(context, userInfo);
            }

            @Override
            public void showError(@NotNull String message) {
                onLoginFailed(message);
            }
        });
    }

    public void loginByPassword(final Context context, String phone,String password) {
        getView().showProgress(context.getString(R.string.logining));
        getModel().loginByPassword(phone, password, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                onLoginSuccess(context, userInfo);
            }

            @Override
            public void showError(@NotNull String message) {
                onLoginFailed(message);
            }
        });
    }

    /**
     * The session, the CyanUtils login and the family id reset all finish before onLoginSuccess
     * runs, so the view sees a saved user and a current family id of 0L.
     */
    private void onLoginSuccess(Context context, HttpUserInfo userInfo) {
        getView().hideProgress();
        User user = setupSession(context, userInfo);
        CyanUtils.login(context);
        // The family id is set to 0L on every login, whichever family was current before.
        AppHelper.saveCurrentFamilyId(context, 0L);
        getView().onLoginSuccess(user);
    }
    private void onLoginFailed(String errorMessage){
        getView().hideProgress();
        getView().showLoginError(errorMessage);
    }

    /**
     * Builds a UserProfile from five HttpUserInfo fields and hands it to ShopManager. It then sets
     * the JPush alias to "dlm_user_" plus the id, so id 42 gives "dlm_user_42". The returned User
     * is what UserChildHelper.saveUser produces from the same userInfo. RegisterPresenter holds an
     * identical copy, so a change here must be repeated there.
     */
    private User setupSession(Context context, HttpUserInfo userInfo) {
        UserProfile userProfile = new UserProfile(userInfo.id, userInfo.userToken, userInfo.phone, userInfo.nickname, userInfo.avatarUrl);
        // getApplicationContext means the caller's own context object is not the one handed to
        // ShopManager.
        ShopManager.getInstance().onLogin(context.getApplicationContext(), userProfile);
        // The third argument is null, so no result callback is registered for the alias call.
        JPushInterface.setAlias(context, "dlm_user_" + userInfo.id, null);
        return UserChildHelper.saveUser(userInfo);
    }

    /**
     * Social logins do not call showProgress, and the request object is forwarded exactly as the
     * caller built it.
     */
    public void loginByWechat(final Context context, WechatLoginRequest request) {
        getModel().loginByWechat(request, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                onLoginSuccess(context, userInfo);
            }

            @Override
            public void showError(@NotNull String message) {
                onLoginFailed(message);
            }
        });
    }

    public void loginByQQ(final Context context, QQRequest request) {
        Logger.debug();
        getModel().loginByQQ(request, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                onLoginSuccess(context, userInfo);
            }

            @Override
            public void showError(@NotNull String message) {
                onLoginFailed(message);
            }
        });
    }

    public void loginByWeibo(final Context context, WeiboLoginRequest request) {
        getModel().loginByWeibo(request, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                onLoginSuccess(context, userInfo);
            }

            @Override
            public void showError(@NotNull String message) {
                onLoginFailed(message);
            }
        });
    }

}
