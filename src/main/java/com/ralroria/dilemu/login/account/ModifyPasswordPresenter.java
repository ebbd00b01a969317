/*
 * Changes a password in one step. changePassword shows progress, calls LoginModel.resetPassword
 * with the phone, code and new password, and hides the progress on either outcome. Success calls
 * onModifySuccess, and failure goes to the inherited showMessage.
 */
package com.ralroria.dilemu.login.account;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import org.jetbrains.annotations.NotNull;

public class ModifyPasswordPresenter extends BasePresenter<LoginContract.ModifyPasswordView, LoginModel> {

    public ModifyPasswordPresenter(LoginContract.ModifyPasswordView view) {
        super(view, new LoginModel());
    }

    public void changePassword(String phone, String verifyCode, String password) {
        getView().showProgress("修改密码...");
        getModel().resetPassword(phone, verifyCode, password, new BaseResponseCallback() {

            @Override
            public void onDone() {
                getView().hideProgress();
                getView().onModifySuccess();
            }

            @Override
            public void showError(@NotNull String message) {
                getView().hideProgress();
                showMessage(message);
            }
        });
    }
}
