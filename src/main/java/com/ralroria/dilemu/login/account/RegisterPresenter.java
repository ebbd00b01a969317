/*
 * Handles registration. sendRegisterCode requests an SMS code and reports only failures, through
 * showPhoneError. register creates the account and, on success, starts a session from the returned
 * user before calling onRegisterSuccess. The session setup matches LoginPresenter's, but success
 * here does not call CyanUtils.login or reset the current family id.
 */
package com.ralroria.dilemu.login.account;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.user.UserProfile;
import com.garlaren.hesheng.ShopManager;
import org.jetbrains.annotations.NotNull;

public class RegisterPresenter extends BasePresenter<LoginContract.RegisterView,LoginModel> {

    public RegisterPresenter(LoginContract.RegisterView view) {
        super(view, new LoginModel());
    }

    public void sendRegisterCode(String phone) {
        getModel().sendRegisterCode(phone, new BaseResponseCallback() {
            @Override
            public void onDone() {

            }

            @Override
            public void showError(@NotNull String message) {
                getView().showPhoneError(message);
            }
        });
    }

    /**
     * invitationCode is passed to LoginModel.register, which upper-cases it and so needs it
     * non-null.
     */
    public void register(final Context context,String phone,String code,String password,String invitationCode){
        getView().showProgress(context.getString(R.string.registering));
        getModel().register(phone, code, password, invitationCode, new ResponseCallback<HttpUserInfo>() {
            @Override
            public void onSuccess(HttpUserInfo userInfo) {
                // Progress is hidden before setupSession, so an exception inside session setup
                // also stops onRegisterSuccess from being reached.
                getView().hideProgress();
                User user = setupSession(context, userInfo);
                getView().onRegisterSuccess(user);
            }

            @Override
            public void showError(@NotNull String message) {
                getView().hideProgress();
                getView().showRegisterError(message);
            }
        });
    }

    /**
     * Same steps as LoginPresenter.setupSession: ShopManager login, a JPush alias of "dlm_user_"
     * plus the id, then the saved User is returned.
     */
    private User setupSession(Context context, HttpUserInfo userInfo) {
        UserProfile userProfile = new UserProfile(userInfo.id, userInfo.userToken, userInfo.phone, userInfo.nickname, userInfo.avatarUrl);
        ShopManager.getInstance().onLogin(context.getApplicationContext(), userProfile);
        JPushInterface.setAlias(context, "dlm_user_" + userInfo.id, null);
        return UserChildHelper.saveUser(userInfo);
    }
}
