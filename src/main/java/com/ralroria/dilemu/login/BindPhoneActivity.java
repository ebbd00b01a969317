/*
 * Collects a phone number and a four-digit verification code and passes them to a
 * ForgotPasswordPresenter, which answers through the view callbacks. The screen is started for a
 * result that stays RESULT_CANCELED unless the presenter calls onPhoneBound. When it is opened
 * from login, the back button is hidden and a skip action closes the screen, keeping the cancelled
 * result.
 */
package com.ralroria.dilemu.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.login.account.ForgotPasswordPresenter;
import com.ralroria.dilemu.login.account.LoginContract;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

public class BindPhoneActivity extends BaseTitleActivity<ForgotPasswordPresenter> implements LoginContract.ForgotPasswordView {

    /**
     * Opens this screen for a result. The isLogin extra turns on the skip-only flow that onCreate
     * reads.
     */
    public static void start(Activity activity, boolean isLogin, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, BindPhoneActivity.class);
        intent.putExtra("isLogin", isLogin);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.ce_phone)
    CustomEditText mPhoneView;
    @BindView(R.id.ce_verify_code)
    CustomEditText mVerifyCodeView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);

        setTitleText("绑定手机号码");
        // A missing intent or extra counts as false, so the normal back button stays.
        boolean isLogin = getIntent() != null ? getIntent().getBooleanExtra("isLogin", false) : false;
        if (isLogin) {
            setBackButtonVisible(false);
            setMenu1Text("跳过", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        setPresenter(new ForgotPasswordPresenter(this));

        //默认的登陆结果
        setResult(RESULT_CANCELED);

        mVerifyCodeView.setVerifyCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
            }
        });

    }

    /**
     * Validates the phone before asking for a code: an empty or malformed number shows a toast and
     * sends nothing. On success the countdown starts before the request goes out, and
     * showResetError resets the field if the presenter reports an error.
     */
    private void requestVerifyCode() {
        String phone = mPhoneView.getText();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(getApplicationContext(), "手机号码不能为空");
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.show(getApplicationContext(), "手机号码格式不正确");
        } else {
            mVerifyCodeView.startCountdown();
            presenter.sendResetCode(phone);
        }
    }

    /**
     * Each check overwrites hintMsg, so the last failing check wins: phone errors beat code
     * errors, and an empty code beats a wrong length. For example, with an empty code and an empty
     * phone, the length error is set first (0 is not 4), then the empty-code tip, and the
     * empty-phone tip is what shows. Only when every check passes is the keyboard hidden and the
     * code verified.
     */
    @OnClick(R.id.btn_bind)
    public void onBindClick() {
        boolean hasError = false;
        String hintMsg = "";

        String phoneNum = mPhoneView.getText();
        String verifyCode = mVerifyCodeView.getText();
        if (verifyCode.length() != 4) {
            hintMsg = getString(R.string.verify_code_error);
            hasError = true;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            hintMsg = getString(R.string.verify_code_null_tip);
            hasError = true;
        }
        if (TextUtils.isEmpty(phoneNum)) {
            hintMsg = getString(R.string.phone_null_tip);
            hasError = true;
        } else if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            hasError = true;
            hintMsg = getString(R.string.phone_error_tip);
        }

        if (hasError) {
            ToastUtils.show(getApplicationContext(), hintMsg);
        } else {
            KeyboardUtils.setSoftInputVisible(getApplicationContext(), mVerifyCodeView, false);
            presenter.verifyResetCode(phoneNum, verifyCode);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    public void showProgress(String message) {
        showProgressDialog(message);
    }

    /**
     * Shows the presenter's error as a toast, then resets the verify-code field's state.
     */
    @Override
    public void showResetError(String er) {
        ToastUtils.show(getApplicationContext(), er);
        mVerifyCodeView.resetVerifyCode();
    }

    @Override
    public void hideProgress() {
        dismissProgress();
    }

    /**
     * Replaces the default RESULT_CANCELED with RESULT_OK before finishing, so the caller can tell
     * that binding succeeded.
     */
    @Override
    public void onPhoneBound() {
        setResult(RESULT_OK);
        finish();
    }

}
