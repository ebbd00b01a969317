/*
 * One behavior-type page inside SpiritDetailActivity. It reads type id, header image, text, name
 * and page index from its arguments and shows a two-column grid of behaviors under a full-width
 * header, with a comment list and input bar below. presenter.loadBehaviorList starts the chain.
 * showBehaviors reveals the content and then calls loadComments. Posting and deleting comments
 * report back through onCommentAdded and onCommentDeleted. The header's next and previous buttons
 * call into the host activity, which onAttach stores and onDetach clears.
 */
package com.ralroria.dilemu.spirit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.BehaviorStore;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.lib.dialog.BaseDialog;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.ui.SoftKeyboardObserver;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.LoadingView;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;
import com.ralroria.dilemu.question.QuestionAddActivity;
import com.ralroria.dilemu.utils.AnalyticsTracker;

import java.util.List;

public class SpiritChildFragment extends Fragment implements SoftKeyboardObserver.OnKeyboardChangeListener, SpiritContract.SpiritDetailView {

    private static final String ARG_BEHAVIOR_TYPE_ID = "behavior_type_id";
    private static final String ARG_PAGE_INDEX = "page_index";
    private static final String ARG_IMAGE_URL = "image_url";
    private static final String ARG_TEXT = "text";
    private static final String ARG_NAME = "name";

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_CONTENT = 1;
    public static final int VIEW_TYPE_FOOTER = 2;


    @BindView(R.id.spirit_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.spirit_comment_recycler)
    RecyclerView mRecyclerViewComment;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;

    @BindView(R.id.ll_comment_layout)
    View mCommentLayout;

    @BindView(R.id.spirit_comment_loading)
    LoadingView mCommentLoadingView;

    @BindView(R.id.ll_spirit_comment)
    View mCommentEditView;

    @BindView(R.id.et_sprite_comment)
    EditText mCommentEt;

    @BindView(R.id.tv_comment_input)
    View mCommentInputView;

    @BindView(R.id.loading_view)
    LoadingView mLoadingView;

    @BindView(R.id.btn_reload)
    Button mReloadButton;

    private SpiritAdapter detailAdapter;
    private CommentAdapter commentAdapter;
    private RequestManager glideManager;

    /**
     * Set in onAttach and cleared in onDetach. Header arrow clicks dereference it, so they work
     * only while the fragment is attached.
     */
    private SpiritDetailActivity parentActivity;
    SpiritPresenter presenter;

    private SoftKeyboardObserver keyboardWatcher;
    /**
     * Behavior type id from the arguments. It keys the behavior list, comment loading, comment
     * posting and the question screen.
     */
    private long typeId;
    private String behaviorName;

    /**
     * Everything goes into the arguments bundle, so the framework can recreate the fragment with
     * the same values through the empty constructor.
     */
    public static SpiritChildFragment newInstance(long behaviorTypeId, int pageIndex,
                                                  final String imageUrl,String text,final String name) {
        Bundle args = new Bundle();
        args.putLong(ARG_BEHAVIOR_TYPE_ID, behaviorTypeId);
        args.putInt(ARG_PAGE_INDEX, pageIndex);
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_TEXT, text);
        args.putString(ARG_NAME, name);
        SpiritChildFragment fragment = new SpiritChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public SpiritChildFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter, keyboard observer and Glide manager are created once per fragment
        // instance and live until onDestroy, surviving view recreation.
        presenter = new SpiritPresenter(this);
        keyboardWatcher = new SoftKeyboardObserver(getActivity());
        keyboardWatcher.setListener(this);
        glideManager = Glide.with(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spirit_child, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read each time a view is created. getArguments must be non-null, which
        // newInstance guarantees.
        typeId = getArguments().getLong(ARG_BEHAVIOR_TYPE_ID);
        String imageUrl = getArguments().getString(ARG_IMAGE_URL);
        String text  = getArguments().getString(ARG_TEXT);
        behaviorName = getArguments().getString(ARG_NAME);
        int pageIndex = getArguments().getInt(ARG_PAGE_INDEX);

        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, both lists scroll together inside the NestedScrollView
        // instead of scrolling on their own.
        mRecyclerView.setNestedScrollingEnabled(false);
        detailAdapter = new SpiritAdapter(getContext(), glideManager);
        mRecyclerView.setAdapter(detailAdapter);
        detailAdapter.setHeader(imageUrl, text, pageIndex);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: position 0, the header, spans both columns. Every other position spans
                // 1, so the behaviors sit two per row.
                return position == 0 ? gridLayoutManager.getSpanCount() : 1;
            }
        });

        mRecyclerViewComment.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewComment.setNestedScrollingEnabled(false);
        ListDividerDecoration divider = new ListDividerDecoration.Builder(getContext())
                .setColorResource(R.color.white_divider).setHeight(1)
                .setPaddingLeft(DensityUtils.dp2px(getContext(), 14.0F)).build();
        mRecyclerViewComment.addItemDecoration(divider);
        commentAdapter = new CommentAdapter();
        mRecyclerViewComment.setAdapter(commentAdapter);
        commentAdapter.setOnCommentDeleteListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View extra) {
                new BaseDialog(getContext())
                        .setMessage("将删除这条评论")
                        .setRightButtonRes(R.string.ok, new BaseDialog.ButtonListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                // The position is captured when the dialog opens, and the comment
                                // id is read at that position when OK is pressed. The presenter
                                // reports back through onCommentDeleted, which removes that row.
                                presenter.deleteComment(position, commentAdapter.getCommentId(position));
                                dialog.dismiss();
                            }
                        })
                        .setLeftButtonRes(R.string.cancel, null)
                        .show();
            }
        });

        // The content stays hidden behind the loading view until showBehaviors runs.
        mLoadingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        presenter.loadBehaviorList(typeId);
        detailAdapter.setListener(new SpiritAdapter.SpiritActionListener() {
            @Override
            public void onNextClick() {
                // Needs parentActivity to be set. A click arriving after onDetach would hit null.
                parentActivity.nextPage();
            }

            @Override
            public void onPreviousClick() {
                parentActivity.previousPage();
            }

            @Override
            public void onBehaviorClick(BehaviorModel behavior) {
                Bundle bundle = new Bundle();
                bundle.putString("extra_title",behavior.getText());
                bundle.putString("extra_url",behavior.getDetailUrl());
                // Unboxes the behavior id to int, so a null id throws here.
                bundle.putInt("extra_id",behavior.getId().intValue());
                // Example analytics label: a type named Sleep and a behavior named Night waking
                // give "Sleep-Night waking".
                AnalyticsTracker.trackActionDetails(getContext(),behaviorName +"-"+behavior.getName());
                ActivityNavigator.startActivity(getContext(),BehaviorWebActivity.class,bundle);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in any activity other than SpiritDetailActivity throws
        // ClassCastException here.
        parentActivity = (SpiritDetailActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentActivity = null;
    }

    @Override
    public void showMessage(String message) {
        // Only hides the spinner. The scroll view stays hidden and the reload button is not shown,
        // so only the toast explains the state.
        mLoadingView.setVisibility(View.GONE);
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void showBehaviorTypes(List<BehaviorTypeModel> behaviors) {
    }

    @Override
    public void showBehaviors(List<BehaviorModel> behaviors) {
        mLoadingView.setVisibility(View.GONE);
        // A null list is the failure case and offers reload. A non-null empty list still reveals
        // the content area and loads comments.
        if (behaviors == null) {
            mReloadButton.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.VISIBLE);
            detailAdapter.setItems(behaviors);
            detailAdapter.notifyDataSetChanged();
            mCommentLayout.setVisibility(View.VISIBLE);
            // Comments are requested only after the behaviors have loaded successfully.
            mCommentLoadingView.startLoading();
            presenter.loadComments(typeId);
        }
    }

    @OnClick(R.id.btn_reload)
    public void onReloadClick() {
        mReloadButton.setVisibility(View.GONE);
        mLoadingView.startLoading();
        presenter.loadBehaviorList(typeId);
    }

    @OnClick(R.id.tv_comment_input)
    public void onInputEditClick() {
        if (UserChildHelper.hasCurrentUser()) {
            showCommentInput();
            KeyboardUtils.showSoftInput(mCommentEt);
        } else {
            new BaseDialog(getContext())
                    .setMessage("请先登录")
                    .setRightButtonRes(R.string.ok, null)
                    .show();
        }
    }

    @OnClick(R.id.iv_sprite_send_comment)
    public void sendComment() {
        String content = mCommentEt.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces is rejected with a toast.
        if (!TextUtils.isEmpty(content)) {
            presenter.postComment(typeId, content);
        } else {
            ToastUtils.show(getContext(), "请输入评论内容");
        }
    }

    @Override
    public void onCommentAdded(int commentId) {
        ToastUtils.show(getContext(), "发表成功");
        KeyboardUtils.hideSoftInput(mCommentEt);
        // The text is read before the field is cleared on the next line. Reversing these two lines
        // would add an empty comment.
        commentAdapter.addComment(commentId, mCommentEt.getText().toString().trim());
        mCommentEt.setText("");
        hideCommentInput();
    }

    @Override
    public void onCommentDeleted(int position) {
        commentAdapter.removeComment(position);
        ToastUtils.show(getContext(), "删除成功");
    }

    @Override
    public void showComments(List<BehaviorCommentListResponse.HttpBehaviorComment> comments) {
        mCommentLoadingView.stopLoading();
        // A null or empty result leaves any comments already shown in place.
        if (comments == null || comments.size() == 0) {
            return;
        }
        commentAdapter.addComments(comments);
        commentAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_qua_answer)
    public void toQuestion() {
        if (UserChildHelper.hasCurrentUser()) {
            Bundle bundle = new Bundle();
            int behaviorId = 0;
            bundle.putInt("EXTRA_BEHAVIOR_ID",behaviorId);
            // The behavior id is always 0 here. typeId is cast from long to int for the question
            // screen.
            bundle.putInt("EXTRA_BEHAVIOR_TYPE_ID", (int) typeId);
            String behaviorTypeName = BehaviorStore.getBehaviorTypeName(typeId);
            AnalyticsTracker.trackActionAsk(getContext(),behaviorTypeName);
            ActivityNavigator.startActivity(getContext(),QuestionAddActivity.class,bundle);
        } else {
            new BaseDialog(getContext())
                    .setMessage("请先登录")
                    .setRightButtonRes(R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onKeyboardChanged(boolean visible, int height) {
        if (!visible) {
            // Hiding the keyboard collapses the editor back to the placeholder. The typed text
            // stays in the EditText.
            hideCommentInput();
        }
    }

    private void showCommentInput() {
        mCommentEditView.setVisibility(View.VISIBLE);
        mCommentInputView.setVisibility(View.GONE);
        mCommentEt.requestFocus();
    }

    private void hideCommentInput() {
        mCommentEditView.setVisibility(View.GONE);
        mCommentInputView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("typeId= " + typeId);
        // Removing the layout listener stops the observer from calling back into this fragment
        // after it is destroyed.
        keyboardWatcher.removeLayoutListener();
        keyboardWatcher = null;

        // RequestManager.onDestroy clears the image requests this fragment started.
        glideManager.onDestroy();
        glideManager = null;

        releaseViews(mScrollView);
    }

    // Detaches drawable callbacks and child views recursively to avoid leaking the view tree
    private void releaseViews(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView subclasses are neither recursed into nor cleared, because
        // AdapterView.removeAllViews throws UnsupportedOperationException.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            // Children are removed only after the loop, so getChildCount and the indices stay
            // stable while recursing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
