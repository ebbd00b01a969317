/*
 * Shows the extra panel under a video. It holds either a text block or a guessing puzzle with two
 * choice images and a riddle image whose download progress is displayed, plus two tabs that switch
 * between an image and a knowledge section. newInstance stores the video detail in the arguments
 * under "detail". The show methods and answer read the inherited videoDetail and requestManager.
 * The two scroll views hand over to each other: reaching the bottom of the top one hides it, and
 * reaching the top of the bottom one shows it again.
 */
package com.ralroria.dilemu.intelli;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.glide.OkHttpStreamLoader;
import com.ralroria.dilemu.utils.glide.ProgressImageView;
import com.ralroria.dilemu.views.dialog.ResultDialog;

import java.lang.ref.WeakReference;

public class VideoExtraFragment extends BaseVideoExtraFragment {

    @BindView(R.id.video_extra_root)
    LinearLayout              mRootView;
    @BindView(R.id.video_extra_top)
    CustomVideoDetailScrollView mTopScrollView;
    @BindView(R.id.video_extra_bottom)
    CustomVideoDetailScrollView mBottomScrollView;
    @BindView(R.id.ll_humanity)
    LinearLayout mHumanityLl;
    @BindView(R.id.tv_straight_content)
    TextView mStraightContentTv;
    @BindView(R.id.tv_knowledgeText)
    TextView mKnowledgeTv;
    @BindView(R.id.tv_genius)
    TextView mTianCaiFaXianTabView;
    @BindView(R.id.tv_straight)
    TextView            mXueBaYangChengTabView;
    @BindView(R.id.iv_majorIntelli)
    ImageView           mTianCaiFaXianImageView;
    @BindView(R.id.ll_knowledge_straight)
    LinearLayout mXueBaYangChengView;
    @BindView(R.id.ll_tiancaifaxian)
    View                mTianCaiFaXianLayout;

    /**
     * extra text view
     */
    @BindView(R.id.tv_video_text_title)
    TextView mTextTitleView;
    @BindView(R.id.tv_video_text_title_english)
    TextView mTextTitleEnglishView;
    @BindView(R.id.tv_video_text_content)
    TextView mTextContentView;

    /**
     * guess view
     */
    @BindView(R.id.rl_riddle)
    RelativeLayout  mRiddleRl;
    @BindView(R.id.iv_riddle)
    ProgressImageView mRiddleIv;
    @BindView(R.id.btn_left)
    ImageView       mLeftBtn;
    @BindView(R.id.btn_right)
    ImageView       mRightBtn;

    public static VideoExtraFragment newInstance(HttpVideoDetailItem detail) {
        VideoExtraFragment fragment = new VideoExtraFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("detail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_video_extra, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCoverLayout(mRiddleRl);

        // Each setAnimator call reinstalls the animator the transition already holds for that
        // type, so the root animates child visibility changes, such as the top scroll view being
        // hidden or shown, with the default animators.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.CHANGE_APPEARING,
                transition.getAnimator(LayoutTransition.CHANGE_APPEARING));
        transition.setAnimator(LayoutTransition.DISAPPEARING,
                transition.getAnimator(LayoutTransition.DISAPPEARING));
        transition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING,
                transition.getAnimator(LayoutTransition.CHANGE_DISAPPEARING));
        mRootView.setLayoutTransition(transition);

        // Hiding the top view at its bottom leaves only the bottom view, and the bottom view's
        // onReachTop restores it, so the two act as one continuous panel.
        mTopScrollView.setOnScrollListener(new CustomVideoDetailScrollView.ScrollListener() {
            @Override
            public void onReachBottom() {
                mTopScrollView.setVisibility(View.GONE);
            }

            @Override
            public void onReachTop() {
            }
        });

        mBottomScrollView.setOnScrollListener(new CustomVideoDetailScrollView.ScrollListener() {
            @Override
            public void onReachBottom() {

            }

            @Override
            public void onReachTop() {
                mTopScrollView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Text mode hides the riddle and fills the text views. The English title view is hidden when
     * titleEnglish is null or empty, and nothing here makes it visible again.
     */
    @Override
    protected void showEmptyContent() {
        mHumanityLl.setVisibility(View.VISIBLE);
        mRiddleRl.setVisibility(View.GONE);

        // set text
        mTextTitleView.setText(videoDetail.title);
        if (!TextUtils.isEmpty(videoDetail.titleEnglish)) {
            mTextTitleEnglishView.setText(videoDetail.titleEnglish);
        } else {
            mTextTitleEnglishView.setVisibility(View.GONE);
        }
        mTextContentView.setText(videoDetail.text);
    }

    /**
     * Puzzle mode shows the riddle layout in every case. The choice buttons are shown and loaded
     * only when product and choiceImageA are set, and that happens even if choiceImageB is null.
     */
    @Override
    protected void showGuessContent() {
        mHumanityLl.setVisibility(View.GONE);
        mRiddleRl.setVisibility(View.VISIBLE);
        if (videoDetail.product == null || videoDetail.product.choiceImageA == null) {
            return;
        }
        mLeftBtn.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);

        requestManager.load(videoDetail.product.choiceImageA).into(mLeftBtn);
        requestManager.load(videoDetail.product.choiceImageB).into(mRightBtn);
    }

    /**
     * The stream loader posts progress to a ProgressHandler, which updates mRiddleIv.
     * DiskCacheStrategy.RESULT caches the final transformed image rather than the source.
     */
    @Override
    protected void showExtraImage(String extraImageUrl) {
        requestManager.using(
                new OkHttpStreamLoader(new ProgressHandler(getActivity(), mRiddleIv)))
                .load(extraImageUrl).diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(mRiddleIv.getImageView());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The two tab handlers mirror each other: each shows its own section, hides the other and
     * moves the selected state, so after either click exactly one tab is selected.
     */
    @OnClick(R.id.tv_genius)
    public void onTianCaiFaXianClick() {
        mTianCaiFaXianImageView.setVisibility(View.VISIBLE);
        mXueBaYangChengView.setVisibility(View.GONE);
        mTianCaiFaXianTabView.setSelected(true);
        mXueBaYangChengTabView.setSelected(false);
    }

    @OnClick(R.id.tv_straight)
    public void onXueBaYangChengClick() {
        // Only this tab sends an analytics event, tagged with the video title.
        AnalyticsTracker.trackVideoXueba(getContext(), videoDetail.title);
        mTianCaiFaXianImageView.setVisibility(View.GONE);
        mXueBaYangChengView.setVisibility(View.VISIBLE);
        mTianCaiFaXianTabView.setSelected(false);
        mXueBaYangChengTabView.setSelected(true);
    }

    /**
     * Yes answers 2 and No answers 1; answer compares that number with product.answer.
     */
    @OnClick(R.id.btn_yes)
    public void onYes() {
        answer(2);
    }

    @OnClick(R.id.btn_no)
    public void onNo() {
        answer(1);
    }

    /**
     * A match shows the result dialog with the product's answerText, while a wrong answer or a
     * missing product shows the dialog's default form. The analytics event is sent before the
     * check, so every tap is tracked.
     */
    private void answer(int i) {
        AnalyticsTracker.trackVideoPuzzle(getContext(), videoDetail.title);
        if (videoDetail.product != null && i == videoDetail.product.answer) {
            new ResultDialog(getContext(), videoDetail.product.answerText).show();
        } else {
            new ResultDialog(getContext()).show();
        }
    }


    // Shows the download progress of the riddle image while the activity is alive
    private static class ProgressHandler extends Handler {
        /**
         * Weak references let the activity and the view be collected while a download is still
         * posting messages.
         */
        private final WeakReference<Activity> activityRef;
        private final WeakReference<ProgressImageView> progressView;

        ProgressHandler(Activity activity, ProgressImageView progressView) {
            // Bound to the main looper, so setProgress runs on the UI thread no matter which
            // thread posts the message.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
            this.progressView = new WeakReference<>(progressView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            ProgressImageView view = progressView.get();
            // Messages that arrive after the activity or view has been collected are dropped.
            if (activity == null || view == null) {
                return;
            }
            switch (msg.what) {
                case OkHttpStreamLoader.MSG_PROGRESS:
                    // The multiplication comes first so integer division keeps the percentage:
                    // arg1 512 and arg2 2048 give 51200 / 2048 = 25, whereas 512 / 2048 * 100
                    // would give 0.
                    int percent = msg.arg1 * 100 / msg.arg2;
                    view.setProgress(percent);
                    break;
                default:
                    break;
            }
        }
    }
}
