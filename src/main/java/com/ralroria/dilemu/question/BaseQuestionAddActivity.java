/*
 * Base screen for writing a new question. It binds a text box and a label, enables the title-bar
 * submit item only while the box has text, and on submit trims the text and hands it to doSubmit.
 * Subclasses override doSubmit to call the presenter after the base opens a progress dialog. The
 * presenter answers through showMessage or onQuestionAdded, and both close that dialog. The result
 * starts as RESULT_CANCELED.
 */
package com.ralroria.dilemu.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public abstract class BaseQuestionAddActivity extends BaseTitleActivity<QuestionAddPresenter>
        implements QuestionContract.AddQuestionView {

    public static final String EXTRA_QUESTION_ID = "extra_question_id";

    /**
     * Read inside this onCreate, before a subclass's own onCreate body runs, so only a value set
     * earlier, such as by a field initialiser, changes the title chosen here.
     */
    protected boolean feelingMode;

    @BindView(R.id.et_expert_question) EditText mEditText;
    @BindView(R.id.tv_qua) TextView mQuaTv;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_question);
        ButterKnife.bind(this);
        setPresenter(new QuestionAddPresenter(this));

        if (feelingMode) {
            setTitleText("有感而发");
            mQuaTv.setText("有感而发");
        } else {
            setTitleText("有问必答");
            mQuaTv.setText("有问必答");
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable e) {
                // Enabling follows raw length, so a box holding only spaces enables the item;
                // onSubmitClick then trims the text and rejects it.
                if (e.length() > 0) {
                    setMenu1Enabled(true);
                } else {
                    setMenu1Enabled(false);
                }
            }
        });

        setMenu1Text("提交", new View.OnClickListener() {

            @Override public void onClick(View v) {
                onSubmitClick();
            }
        });
        // Starts disabled because the box is empty and afterTextChanged has not fired yet.
        setMenu1Enabled(false);
        setResult(RESULT_CANCELED);
    }

    private void onSubmitClick() {
        String content = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            doSubmit(content);
        } else {
            ToastUtils.show(this, "请输入您的问题");
        }
    }

    /**
     * Overrides call this first so the progress dialog is open before the request, because
     * showMessage and onQuestionAdded dismiss it.
     */
    protected void doSubmit(String content) {
        showProgressDialog("正在提交...");
    }

    @Override public void showMessage(String msg) {
        dismissProgress();
        ToastUtils.show(getApplicationContext(), msg);
    }

    @Override public void onQuestionAdded(long questionId) {
        dismissProgress();
    }
}
