/*
 * Shows one timeline entry's comments in a vertical list and lets the user post a new comment from
 * an edit box. onCreate reads the timeline id from the launching Intent, connects a CommentAdapter
 * to the RecyclerView and asks the CommentPresenterImpl for the first page. The presenter answers
 * through onCommentsLoaded. A tap on the send view runs attemptAddComment, which keeps the text
 * and send time in the comment field and then calls the presenter. onCommentAdded builds the new
 * list item from that field plus the id the server returns, and onDestroy detaches the view from
 * the presenter.
 */
package com.ralroria.dilemu.timeline.comment;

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
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

/**
 * 评论界面
 */

public class CommentActivity extends BaseTitleActivity implements CommentContract.CommentView {

    public static final String extraTimelineId = "extra_timeline_id";

    @BindView(R.id.rv_comment) RecyclerView mRecyclerView;
    @BindView(R.id.et_edit_comment) EditText mCommentEditText;

    private CommentAdapter commentAdapter;
    private CommentPresenterImpl presenter;
    private long timelineId;
    private HttpComment comment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        setTitleText("评论");
        // When the extra is absent the id is -1, and that value is still used for both the load
        // and the add requests.
        timelineId = getIntent().getLongExtra(extraTimelineId, -1);
        Logger.withCallerInfo("timelineid:" + timelineId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter(context);
        mRecyclerView.setAdapter(commentAdapter);
        presenter = new CommentPresenterImpl(this);
        // The values 0 and 0 are the lastTime and side arguments, so the list request goes out
        // with id 0, which asks for the first page.
        presenter.loadComments(0, 0, timelineId);
    }

    @Override
    public void onCommentsLoaded(TimelineCommentListResponse response) {
        commentAdapter.setComments(response.comments);
        // setComments only swaps the list and does not notify, so this full refresh is what
        // redraws the rows.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded(long id) {
        // The input is cleared only after the server has accepted the comment, so a failed send
        // leaves the text in place for another try.
        mCommentEditText.setText("");
        HttpComment added = new HttpComment();
        added.id = id;
        added.text = comment.text;
        added.time = comment.time;
        // The adapter inserts the item at position 0, which puts the newest comment at the top.
        commentAdapter.addComment(added);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(context, message);
    }

    @OnClick(R.id.tv_send_comment)
    public void attemptAddComment() {
        String comment = mCommentEditText.getText().toString().trim();
        // trim() runs first, so input made only of spaces counts as empty and nothing is sent.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(context, "请输入评论内容");
            return;
        }
        // Holds the latest send's text and time; onCommentAdded copies them into a new object for each answer.
        this.comment = new HttpComment();
        this.comment.text = comment;
        this.comment.time = System.currentTimeMillis();
        presenter.addComment(timelineId,comment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's callbacks call the view only while getView() is not null.
        presenter.detachView();
        presenter = null;
    }


}
