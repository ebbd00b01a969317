/*
 * Declares the view callbacks that each account presenter drives. Every screen view extends
 * LoginBaseView, which adds a progress show/hide pair to MessageView. The presenters call
 * showProgress before starting a request and call the other methods only from LoginModel result
 * callbacks.
 */
package com.ralroria.dilemu.login.account;

import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.model.User;

public interface LoginContract {
    interface LoginBaseView extends MessageView {
        void showProgress(String progressMessage);

        void hideProgress();

    }

    interface LoginView extends LoginBaseView {
        void onLoginSuccess(User user);

        void showLoginError(String errorMessage);
    }

    interface RegisterView extends LoginBaseView {
        void onRegisterSuccess(User user);

        void showRegisterError(String errorMessage);

        void showPhoneError(String errorMessage);
    }

    interface IdentityVerifyView extends LoginBaseView {
        void showIdentityError(String errorMessage);

        /**
         * It receives only an error message, and IdentityVerifyPresenter calls it from showError.
         */
        void onPhoneChecked(String errorMessage);

        void onIdentityVerified();
    }

    interface ModifyPasswordView extends LoginBaseView {
        void onModifySuccess();
    }

    interface ForgotPasswordView extends LoginBaseView {
        void showResetError(String errorMessage);

        void onPhoneBound();
    }
}
