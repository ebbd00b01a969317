/*
 * Hosts the comment list for one timeline entry inside another screen. That screen supplies text
 * through sendComment and hears results through CommentListener. newInstance stores the timeline
 * id in the arguments; onCreate reads it and creates the presenter, and onActivityCreated attaches
 * the adapter and loads the first page. Each loaded comment gets a roleName from the current
 * family's member data before it reaches the adapter. A sent comment waits in the comment field
 * until the presenter reports its id; it is then added at the top and passed to the listener. A
 * progress dialog covers each send and closes on success or on any message.
 */
package com.ralroria.dilemu.timeline.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import com.ralroria.dilemu.lib.dialog.ProgressDialog;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.FamilyMember;
import com.ralroria.dilemu.views.fragments.BasePresenterFragment;

/**
 * 评论
 */
public class CommentFragment extends BasePresenterFragment<CommentPresenterImpl> implements
        View.OnClickListener, CommentContract.CommentView {

    public static final String extraTimelineId = "extra_timeline_id";
    @BindView(R.id.rv_comment) RecyclerView mRecyclerView;

    private CommentAdapter commentAdapter;
    private long timelineId;
    private HttpComment comment;
    public CommentListener listener;
    private String selfRoleName = null;
    private ProgressDialog loadingDialog;

    public static CommentFragment newInstance(long timelineId) {
        Bundle args = new Bundle();
        args.putLong(extraTimelineId, timelineId);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timelineId = getArguments().getLong(extraTimelineId);
        // The presenter is created here, before onActivityCreated, which is where it is first used
        // to load comments.
        setPresenter(new CommentPresenterImpl(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built after onViewCreated has set the layout manager, and it starts empty
        // until the first page, requested with lastTime 0 and side 0, arrives.
        commentAdapter = new CommentAdapter(getContext());
        mRecyclerView.setAdapter(commentAdapter);
        presenter.loadComments(0, 0, timelineId);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommentsLoaded(TimelineCommentListResponse response) {
        // A result can arrive after the fragment has left its activity; then getContext() cannot
        // be used, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        long familyId = FamilyStore.currentFamilyId(getContext());
        for (HttpComment comment: response.comments) {
            FamilyMember member = FamilyStore.findMember(familyId,comment.userId);
            // Names are chosen in this order: the member's role name, then the member's name, and
            // for an unknown user "用户" followed by the id, so userId 42 gives "用户42".
            if (member == null) {
                comment.roleName = "用户"+comment.userId;
            } else {
                if (TextUtils.isEmpty(member.getRoleName())) {
                    comment.roleName = member.getName();
                } else {
                    comment.roleName = member.getRoleName();
                }
            }
        }
        commentAdapter.setComments(response.comments);
        commentAdapter.notifyDataSetChanged();
        if (listener != null) {
            // Reports the size of the loaded page only, and the model asks for pages of 20.
            listener.onCountChanged(response.comments.size());
        }
    }

    @Override
    public void onCommentAdded(long id) {
        HttpComment added = new HttpComment();
        added.id = id;
        added.text = comment.text;
        added.time = comment.time;
        // Copying roleName lets the adapter show the sender without a family lookup, which it
        // could not do anyway because userId is not set.
        added.roleName = comment.roleName;
        commentAdapter.addComment(added);
        if (listener != null) {
            listener.onCommentAdded(added);
        }
        // The dialog exists only once sendComment has run at least once.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getContext(), message);
        // The dialog is closed here too, so a send that ends in a message does not leave it
        // showing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void sendComment(String content) {
        // The user name is read on the first send and reused for every later send.
        if (selfRoleName == null) {
            selfRoleName = FamilyStore.getCurrentUserName(getContext());
        }
        // The dialog is built on the first send and reused after that.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setProgressMessage("\u53D1\u8868\u8BC4\u8BBA");
        }
        loadingDialog.show();
        // A new object is kept for each send until onCommentAdded copies it; only the text goes to
        // the server.
        this.comment = new HttpComment();
        this.comment.text = content;
        this.comment.time = System.currentTimeMillis();
        this.comment.roleName = selfRoleName;
        presenter.addComment(timelineId, content);
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is dropped and any open dialog cancelled so that neither outlives the
        // fragment.
        listener = null;
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public interface CommentListener {
        /**
         * 拉取评论成功时回调
         *
         * @param commentCount 成功,拉取到的评论数量
         */
        void onCountChanged(int commentCount);

        /**
         * 评论成功时回调,
         *
         * @param comment 设置了id、text、time 和 roleName,但是没有 userId
         */
        void onCommentAdded(HttpComment comment);
    }
}
