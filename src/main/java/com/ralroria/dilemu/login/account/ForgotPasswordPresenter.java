/*
 * Runs the forgot-password steps. sendResetCode asks LoginModel.sendPasswordCode to send an SMS
 * code, and verifyResetCode submits the phone and code through LoginModel.verifyResetCode. A
 * verified code calls onPhoneBound. A failed send goes to showResetError, while a failed
 * verification goes to the inherited showMessage.
 */
package com.ralroria.dilemu.login.account;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import org.jetbrains.annotations.NotNull;

public class ForgotPasswordPresenter extends BasePresenter<LoginContract.ForgotPasswordView, LoginModel> {

    public ForgotPasswordPresenter(LoginContract.ForgotPasswordView view) {
        super(view, new LoginModel());
    }

    public void verifyResetCode(String phone, String verifyCode) {
        getModel().verifyResetCode(phone, verifyCode, new BaseResponseCallback() {

            @Override
            public void onDone() {
                getView().onPhoneBound();
            }

            @Override
            public void showError(@NotNull String message) {
                showMessage(message);
            }
        });
    }

    public void sendResetCode(String phone) {
        getModel().sendPasswordCode(phone, new BaseResponseCallback() {
            // The success handler is empty, so the view gets no signal when the code has been
            // sent.
            @Override
            public void onDone() {

            }

            @Override
            public void showError(@NotNull String message) {
                getView().showResetError(message);
            }
        });
    }
}
