/*
 * Shared screen for a question-and-answer thread: it lists the sessions loaded by
 * QaDetailPresenter and lets the user post a follow-up question. Subclasses fill qaId, hasVideo
 * and unread, then call loadData and markRead. The presenter answers through showSessions,
 * onQaStateUpdated and onQuestionAdded. The activity result becomes RESULT_OK once the thread is
 * marked read or a question is posted successfully, which tells the caller something changed.
 */
package com.ralroria.dilemu.question;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpQASession;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

public abstract class BaseQADetailActivity extends BaseTitleActivity<QaDetailPresenter>
        implements QuestionContract.QaDetailView {
    public static final String EXTRA_QA_IS_UNREAD = "extra_qa_is_unread";
    public static final String EXTRA_QA_ID = "extra_qa_id";

    /**
     * Filled by subclasses from intent extras before loadData runs, and passed unchanged to every
     * presenter call.
     */
    long qaId;
    protected boolean hasVideo;
    boolean unread;
    QaSessionAdapter adapter;
    /**
     * Trimmed text of the last send attempt; subclasses read it in submitQuestion.
     */
    String content;

    @BindView(R.id.qua_recyclerview) RecyclerView mRecyclerView;
    @BindView(R.id.et_question_input) EditText mQuestionEt;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_detail);
        ButterKnife.bind(this);
        setTitleText("问答回复");
        setPresenter(new QaDetailPresenter(this));

        adapter = new QaSessionAdapter(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Only an unread thread triggers updateQaState, so opening an already read thread leaves the
     * result as it was.
     */
    protected void markRead() {
        if (unread) {
            presenter.updateQaState(qaId, hasVideo);
        }
    }

    protected abstract void submitQuestion();

    /**
     * Reloads the whole thread; onRetry and a successful post both come back through here.
     */
    @Override protected void loadData() {
        showContent();
        presenter.loadSessions(qaId, hasVideo);
    }

    @Override public void onRetry() {
        super.onRetry();
        loadData();
    }

    @OnClick(R.id.send_question_tv) public void sendQuestion() {
        // Input made only of whitespace trims to empty and is rejected with a toast instead of
        // reaching submitQuestion.
        content = mQuestionEt.getText().toString().trim();
        Logger.withCallerInfo(content);
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(context, "请输入提问内容");
        } else {
            submitQuestion();
        }

    }


    @Override public void showMessage(String msg) {
    }

    @Override
    public void showSessions(List<HttpQASession> sessionList) {
        showContent();
        // A null list counts as a failed load and shows the network error view, while an empty
        // list still replaces the adapter data.
        if (sessionList == null) {
            showNetworkError();
        } else {
            adapter.setSessions(sessionList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onQaStateUpdated(boolean updated) {
        setResult(RESULT_OK);
    }

    @Override public void onQuestionAdded(long questionId) {
        dismissProgress();
        // -1 signals a failed post; on success the input is cleared, the keyboard hidden, and the
        // thread reloaded so the new question appears.
        if (questionId == -1) {
            ToastUtils.show(BaseQADetailActivity.this, "提交失败,请重试");
            setResult(RESULT_CANCELED);
        } else {
            ToastUtils.show(BaseQADetailActivity.this, "提交成功");
            mQuestionEt.setText("");
            KeyboardUtils.hideSoftInput(mQuestionEt);
            loadData();
            setResult(RESULT_OK);
        }
    }
}
