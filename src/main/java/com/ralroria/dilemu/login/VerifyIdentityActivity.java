/*
 * Runs the first step of a password reset: it proves ownership of a phone number before the
 * password can be changed. The phone field may be prefilled from EXTRA_PHONE. The verify-code
 * button checks the number, starts a countdown and asks IdentityVerifyPresenter whether the phone
 * is registered. The check button validates both fields and calls verifyIdentity;
 * onIdentityVerified then opens ModifyPasswordActivity for a result. A RESULT_OK from that screen
 * closes this one too.
 */
package com.ralroria.dilemu.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.login.account.IdentityVerifyPresenter;
import com.ralroria.dilemu.login.account.LoginContract;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

public class VerifyIdentityActivity extends BaseTitleActivity<IdentityVerifyPresenter> implements LoginContract.IdentityVerifyView {


    @BindView(R.id.ce_phone)
    CustomEditText mPhoneView;

    @BindView(R.id.ce_verify_code)
    CustomEditText mVerifyCodeView;

    /**
     * Callers put the phone number to prefill under this key; onCreate reads it.
     */
    public static final String EXTRA_PHONE = "extra_phone";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_identity);
        ButterKnife.bind(this);

        setTitleText("验证身份");

        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        // A missing or empty extra leaves the phone field as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneView.setText(phone);
        }

        mVerifyCodeView.setVerifyCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerifyCode();
            }
        });

        setPresenter(new IdentityVerifyPresenter(this));

    }

    private void sendVerifyCode() {
        String phoneNumber = mPhoneView.getText();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(getApplicationContext(), "手机号码不能为空");
        }else if (!PhoneUtils.isMobileNumber(phoneNumber)) {
            ToastUtils.show(getApplicationContext(), "手机号码格式不正确");
        }else {
            // The countdown starts before the check completes; onPhoneChecked resets the widget
            // when the presenter calls back with a message.
            mVerifyCodeView.startCountdown();
            presenter.checkPhoneRegistered(phoneNumber);
        }
    }

    @OnClick(R.id.btn_check)
    public void onCheckClick() {
        String phoneNumber = mPhoneView.getText();
        String verifyCode = mVerifyCodeView.getText();

        boolean notValidate = false;
        String errorTip = "";


        // Example: an empty code fails this length test and then gets verify_code_null_tip from
        // the next check, while "12345" keeps verify_code_error. Phone checks come last and
        // outrank both.
        if (verifyCode.length()!=4) {
            notValidate = true;
            errorTip = getString(R.string.verify_code_error);
        }

        if (TextUtils.isEmpty(verifyCode)) {
            notValidate = true;
            errorTip = getString(R.string.verify_code_null_tip);
        }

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
            KeyboardUtils.setSoftInputVisible(getApplicationContext(), mVerifyCodeView, false);
            presenter.verifyIdentity(phoneNumber, verifyCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked; any RESULT_OK, including the one from
        // ModifyPasswordActivity, closes this screen, and RESULT_CANCELED keeps it open.
        super.onActivityResult(requestCode, resultCode, data);
        // Password was changed, so this screen is no longer needed
        if (resultCode == RESULT_OK) {
            finish();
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
    public void onIdentityVerified() {
        // The fields are read again here rather than taken from the earlier verifyIdentity call,
        // so the forwarded values are whatever the fields hold when the callback arrives.
        String phoneNumber = mPhoneView.getText();
        String verifyCode = mVerifyCodeView.getText();

        Bundle bundle = new Bundle();
        // The keys "phone" and "code" must match the getStringExtra keys in
        // ModifyPasswordActivity.onCreate.
        bundle.putString("phone", phoneNumber);
        bundle.putString("code", verifyCode);
        // Request code 0 is sent, but onActivityResult does not compare it.
        ActivityNavigator.startActivityForResult(this, ModifyPasswordActivity.class, bundle, 0);
    }

    @Override
    public void showIdentityError(String msg) {
        ToastUtils.show(getApplicationContext(), msg);
    }

    @Override
    public void onPhoneChecked(String errorMsg) {
        ToastUtils.show(getApplicationContext(), errorMsg);
        mVerifyCodeView.resetVerifyCode();
    }
}
