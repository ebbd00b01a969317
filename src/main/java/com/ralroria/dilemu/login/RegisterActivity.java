/*
 * Registers a new account from a phone number, a password, a 4-character verification code and an
 * optional 6-character invite code. The verify-code button checks the phone, starts the widget's
 * countdown and asks RegisterPresenter to send a code. The register button checks every field and
 * then calls presenter.register. On success, onRegisterSuccess posts a RegisterEvent on the
 * default EventBus and closes the screen. If the presenter reports a phone error, the code widget
 * is reset, and onDestroy stops any countdown still running.
 */
package com.ralroria.dilemu.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.data.events.RegisterEvent;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.login.account.LoginContract;
import com.ralroria.dilemu.login.account.RegisterPresenter;
import com.ralroria.dilemu.model.User;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseTitleActivity<RegisterPresenter> implements LoginContract.RegisterView {


    @BindView(R.id.ce_phone)
    CustomEditText mPhoneEditText;

    @BindView(R.id.ce_password)
    CustomEditText mPasswordEditText;

    @BindView(R.id.ce_verify_code)
    CustomEditText mVerifyCodeView;

    @BindView(R.id.ce_invite_code)
    CustomEditText mInviteCodeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.activity_title_register));

        setPresenter(new RegisterPresenter(this));

        // The 24 and 6 limits only cap typing; onRegisterClick still checks invite-code length and
        // password format itself.
        mPasswordEditText.setMaxLength(24);

        mInviteCodeView.setMaxLength(6);

        mVerifyCodeView.setVerifyCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mPhoneEditText.getText();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(getApplicationContext(), "手机号码不能为空");
                }else if (!PhoneUtils.isMobileNumber(phoneNumber)) {
                    ToastUtils.show(getApplicationContext(), "手机号码格式不正确");
                }else {
                    // The countdown starts before the request completes; showPhoneError resets the
                    // widget if the presenter rejects the phone.
                    mVerifyCodeView.startCountdown();
                    presenter.sendRegisterCode(phoneNumber);
                }

            }
        });
    }


    @OnClick(R.id.btn_register)
    public void onRegisterClick() {
        String phoneNumber = mPhoneEditText.getText();
        String password = mPasswordEditText.getText();
        String verifyCode = mVerifyCodeView.getText();
        String inviteCode = mInviteCodeView.getText();

        // Later checks overwrite the tip, so the topmost invalid field is reported
        boolean notValidate = false;
        String errorTip = "";

        // An empty invite code passes because it is optional. For example, "12" sets this tip, but
        // an empty phone later overwrites it with phone_null_tip, which is the only message shown.
        if (inviteCode.length() > 0 && inviteCode.length()!=6) {
            notValidate = true;
            errorTip = "请输入正确的邀请码";
        }

        // An empty code also has length 0 and sets this tip, but the isEmpty check below replaces
        // it with the more specific verify_code_null_tip.
        if (verifyCode.length()!=4) {
            notValidate = true;
            errorTip = getString(R.string.verify_code_error);
        }

        if (TextUtils.isEmpty(verifyCode)) {
            notValidate = true;
            errorTip = getString(R.string.verify_code_null_tip);
        }

        if (TextUtils.isEmpty(password)) {
            notValidate = true;
            errorTip = getString(R.string.password_null_tip);
        }

        // This runs after the empty check, so if isValidPassword rejects an empty string, this
        // format tip replaces password_null_tip.
        if (!PhoneUtils.isValidPassword(password)) {
            notValidate = true;
            errorTip = "密码格式不正确";
        }

        // The phone is checked last, so a phone problem outranks every other tip.
        if (TextUtils.isEmpty(phoneNumber)) {
            notValidate = true;
            errorTip = getString(R.string.phone_null_tip);
        }else if (!PhoneUtils.isMobileNumber(phoneNumber)){
            notValidate = true;
            errorTip = getString(R.string.phone_error_tip);
        }

        if (notValidate) {
            ToastUtils.show(getApplicationContext(), errorTip);
        }else {
            // The keyboard is hidden before the request so it does not cover the progress dialog
            // shown through showProgress.
            KeyboardUtils.setSoftInputVisible(getApplicationContext(), mPasswordEditText, false);
            // context comes from the base activity.
            presenter.register(context, phoneNumber, verifyCode, password, inviteCode);
        }
    }

    @Override
    public void showMessage(String msg) {

    }


    @Override
    public void showProgress(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }


    @Override
    public void onRegisterSuccess(User user) {
        Logger.withCallerInfo(user.toString());
        // Subscribers receive the new User through the event; finishing afterwards returns to the
        // previous screen.
        EventBus.getDefault().post(new RegisterEvent(user));
        finish();
    }

    @Override
    public void showRegisterError(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    @Override
    public void showPhoneError(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
        // Resetting the widget undoes the countdown started in the verify-code listener so another
        // code can be requested.
        mVerifyCodeView.resetVerifyCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started by the verify-code listener once the screen is destroyed.
        mVerifyCodeView.stopCountdown();
    }
}
