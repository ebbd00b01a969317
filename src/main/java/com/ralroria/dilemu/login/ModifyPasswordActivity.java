/*
 * Runs the second step of a password reset: it takes the phone number and verification code from
 * the launching intent and checks the two password fields when the modify button is clicked. Valid
 * input goes to ModifyPasswordPresenter, which reports back through the view methods. The result
 * stays RESULT_CANCELED unless onModifySuccess runs, where it becomes RESULT_OK before the screen
 * finishes. VerifyIdentityActivity reads that result to decide whether it closes as well.
 */
package com.ralroria.dilemu.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.login.account.LoginContract;
import com.ralroria.dilemu.login.account.ModifyPasswordPresenter;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

public class ModifyPasswordActivity extends BaseTitleActivity<ModifyPasswordPresenter> implements LoginContract.ModifyPasswordView {

    @BindView(R.id.ce_new_password)
    CustomEditText mNewPasswordView;

    @BindView(R.id.ce_confirm_password)
    CustomEditText mConfirmPasswordView;

    private String phoneNumber;

    private String verifyCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitleText("修改密码");

        // These keys must match the bundle built in VerifyIdentityActivity.onIdentityVerified. A
        // missing extra leaves the field null, and it is passed to the presenter unchanged.
        phoneNumber = getIntent().getStringExtra("phone");
        verifyCode = getIntent().getStringExtra("code");

        // Binding has to follow setContentView, because the bound fields stay null until it runs
        // and the setMaxLength calls below use them.
        ButterKnife.bind(this);

        mNewPasswordView.setMaxLength(24);
        mConfirmPasswordView.setMaxLength(24);

        setPresenter(new ModifyPasswordPresenter(this));
        // The default result means leaving by the back button reports a cancel, which keeps the
        // calling screen open.
        setResult(RESULT_CANCELED);
    }

    @OnClick(R.id.btn_modify)
    public void onModifyClick() {
        String password = mNewPasswordView.getText();
        String confirmPassword = mConfirmPasswordView.getText();

        // Only the first failing check is shown, in this order: empty, mismatch, then format. The
        // format check can use confirmPassword because it already equals password at that point.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.show(getApplicationContext(), "密码不能为空");

        }else if (!password.equals(confirmPassword)) {
            ToastUtils.show(getApplicationContext(), "两次密码不一致");

        }else if (!PhoneUtils.isValidPassword(confirmPassword)) {
            ToastUtils.show(getApplicationContext(),"密码只能是6-24位的数字、字母或者下划线");

        }else {
            // phoneNumber and verifyCode are passed as read in onCreate, so either may be null if
            // the extra was absent.
            presenter.changePassword(phoneNumber, verifyCode, password);
        }

    }

    @Override
    public void showMessage(String msg) {
        Logger.withCallerInfo(msg);
        ToastUtils.show(getApplicationContext(), msg);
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
    public void onModifySuccess() {
        ToastUtils.show(getApplicationContext(), "密码修改成功！");

        // RESULT_OK is what makes VerifyIdentityActivity finish itself in onActivityResult.
        setResult(RESULT_OK);
        finish();
    }
}
