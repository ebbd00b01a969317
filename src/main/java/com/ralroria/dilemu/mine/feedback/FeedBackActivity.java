/*
 * Screen where the user writes feedback of at most MAX_LENGTH characters, optionally adds a phone
 * number, and submits both through FeedBackPresenterImpl. A text watcher keeps the text capped and
 * the remaining-character counter current. The submit click validates input before calling the
 * presenter, which then drives showLoading, onSubmitFinished and onSubmitSuccess below.
 */
package com.ralroria.dilemu.mine.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class FeedBackActivity extends BaseTitleActivity<FeedBackPresenterImpl> implements FeedBackContract.FeedBackView {

    /**
     * Cap on feedback length, used both to cut the text and to compute the counter value.
     */
    private static final int MAX_LENGTH = 300;

    @BindView(R.id.et_feedback)
    EditText mFeedBackET;

    @BindView(R.id.et_feedback_phone)
    EditText mPhoneET;

    @BindView(R.id.tv_text_num)
    TextView mCounterTV;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Truncate to MAX_LENGTH and show the remaining character count
            if(s.length()>MAX_LENGTH){
                // Replacing the text fires this watcher again; on that pass the length equals
                // MAX_LENGTH, so nothing is cut and the counter reads 0. For example, pasting to
                // 305 characters keeps the first 300.
                mFeedBackET.setText(mFeedBackET.getText().toString().subSequence(0,MAX_LENGTH));
                // setText moves the cursor, so it is put back at the end of the kept text.
                mFeedBackET.setSelection(MAX_LENGTH);
            }
            mCounterTV.setText(String.valueOf(MAX_LENGTH-mFeedBackET.getText().toString().length()));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        setTitleText(getString(R.string.activity_title_feedback));

        // The field is filled by ButterKnife.bind above, so the listener can only be added after
        // binding.
        assert mFeedBackET != null;
        mFeedBackET.addTextChangedListener(textWatcher);

        setPresenter(new FeedBackPresenterImpl(this));
    }

    @OnClick(R.id.btn_feedback)
    public void commitFeedBack(){
        // Whitespace-only feedback trims to an empty string and is rejected with a toast before
        // any request.
        String contentStr = mFeedBackET.getText().toString().trim();
        if(TextUtils.isEmpty(contentStr)){
            ToastUtils.show(getApplicationContext(),getString(R.string.feedback_null_tip));
            return;
        }
        String phoneStr = mPhoneET.getText().toString().trim();
        // The phone is optional: an empty value passes, but a non-empty one must satisfy
        // PhoneUtils.isValidPhone.
        if(!TextUtils.isEmpty(phoneStr) && !PhoneUtils.isValidPhone(phoneStr)){
            ToastUtils.show(getApplicationContext(), R.string.phone_error_tip);
            return;
        }
        presenter.submitFeedBack(contentStr,phoneStr);
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.commiting));
    }

    @Override
    public void onSubmitFinished() {
        dismissProgress();
    }

    @Override
    public void onSubmitSuccess() {
        Toast.makeText(getApplicationContext(),R.string.feedback_success_message,Toast.LENGTH_LONG).show();
        // The text is cleared before the screen closes.
        mFeedBackET.setText("");
        finish();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getApplicationContext(),message);
    }

}
