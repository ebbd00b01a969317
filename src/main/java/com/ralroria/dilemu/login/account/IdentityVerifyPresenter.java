/*
 * Runs the identity-check step. checkPhoneRegistered and verifyIdentity each make one LoginModel
 * call and send its result to the IdentityVerifyView. Only verifyIdentity shows a progress
 * indicator, and both of its outcomes hide it before reporting.
 */
package com.ralroria.dilemu.login.account;

import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import org.jetbrains.annotations.NotNull;

public class IdentityVerifyPresenter extends BasePresenter<LoginContract.IdentityVerifyView,LoginModel> {

    public IdentityVerifyPresenter(LoginContract.IdentityVerifyView view) {
        super(view, new LoginModel());
    }

    public void checkPhoneRegistered(String phone) {
        getModel().checkPhoneRegistered(phone, new BaseResponseCallback() {
            @Override
            public void onDone() {
            }

            @Override
            public void showError(@NotNull String message) {
                // onPhoneChecked is reached only on failure, which includes LoginModel's
                // unregistered-phone case, so a successful check leaves the view untouched.
                getView().onPhoneChecked(message);
            }
        });
    }

    public void verifyIdentity(String phone, String verifyCode) {
        // The progress text is a fixed literal here, where LoginPresenter uses a string resource.
        getView().showProgress("验证身份中...");
        getModel().verifyIdentity(phone, verifyCode, new BaseResponseCallback() {

            @Override
            public void onDone() {
                getView().hideProgress();
                getView().onIdentityVerified();
            }

            @Override
            public void showError(@NotNull String message) {
                getView().hideProgress();
                getView().showIdentityError(message);
            }
        });
    }

}
