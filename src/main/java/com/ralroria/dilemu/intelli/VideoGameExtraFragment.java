/*
 * Shows the text and guessing-game part of a video detail screen: the body text, a knowledge
 * section, a large image and two answer images to pick between. videoDetail and mScrollView come
 * from BaseVideoExtraFragment. showEmptyContent, showGuessContent and showExtraImage override its
 * hooks, each filling the bound views for one case. A tap on either answer image goes through
 * onGuessBtnClick to onGuessChosen, which records an analytics event and opens a result dialog
 * that carries the answer text only when the choice matches product.answer. ProgressHandler turns
 * download progress messages into a percentage on a ProgressImageView.
 */
package com.ralroria.dilemu.intelli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.glide.OkHttpStreamLoader;
import com.ralroria.dilemu.utils.glide.ProgressImageView;
import com.ralroria.dilemu.views.dialog.ResultDialog;
import com.ralroria.dilemu.views.widgets.AnimationCallback;

import java.lang.ref.WeakReference;

public class VideoGameExtraFragment extends BaseVideoExtraFragment {

    @BindView(R.id.tv_video_text_title)
    TextView mTextTitleView;
    @BindView(R.id.tv_video_text_title_english)
    TextView mTextTitleEnglishView;
    @BindView(R.id.tv_video_detail_text)
    TextView mContentView;
    @BindView(R.id.tv_video_detail_knowledge)
    TextView mKnowledgeTextView;
    @BindView(R.id.rl_video_detail_guess_layout)
    View mGuessLayoutView;
    @BindView(R.id.iv_video_detail_guess_title)
    ImageView mGuessTitleView;
    @BindView(R.id.rl_video_detail_guess_image_layout)
    View mGuessImageLayout;
    @BindView(R.id.iv_video_detail_guess)
    ImageView mGuessView;
    @BindView(R.id.iv_video_detail_guess_left)
    ImageView mLeftView;
    @BindView(R.id.iv_video_detail_guess_right)
    ImageView mRightView;

    private TranslateAnimation mSlideInAnimation;
    private TranslateAnimation mSlideOutAnimation;

    /**
     * The detail goes into the arguments bundle under "detail" rather than into a field. That way
     * it is restored along with the arguments when the system recreates the fragment.
     */
    public static VideoGameExtraFragment newInstance(HttpVideoDetailItem detail) {
        VideoGameExtraFragment fragment = new VideoGameExtraFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_video_game_extra, container, false);
        // Binding happens here, before onViewCreated and the content hooks, because all of them
        // read the bound fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setCardLayout is given the main guess image. The scroll listener set after it has empty
        // callbacks, so animation events from mScrollView are received and ignored.
        setCardLayout(mGuessView);
        mScrollView.setListener(new AnimationCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // HTML text takes priority: a non-empty textHtml is parsed into styled text, and otherwise
        // the plain text field is shown as it is.
        if (!TextUtils.isEmpty(videoDetail.textHtml)) {
            Spanned spanned = Html.fromHtml(videoDetail.textHtml);
            mContentView.setText(spanned);
        } else {
            mContentView.setText(videoDetail.text);
        }
    }

    @Override
    protected void showEmptyContent() {
        // The empty case shows both titles and hides the whole guess block, while showGuessContent
        // hides the titles instead.
        mKnowledgeTextView.setText(videoDetail.knowledgeText);
        mTextTitleView.setText(videoDetail.title);
        mTextTitleEnglishView.setText(videoDetail.titleEnglish);

        mTextTitleView.setVisibility(View.VISIBLE);
        mTextTitleEnglishView.setVisibility(View.VISIBLE);
        mGuessLayoutView.setVisibility(View.GONE);
    }

    @Override
    protected void showGuessContent() {
        // With no product, the title image and answer images keep whatever state the layout gave
        // them. With a product, choiceImageA decides between a two-choice guess, with both images
        // loaded, and a title-only layout with the choices hidden.
        if (videoDetail.product != null) {
            if (videoDetail.product.choiceImageA != null) {
                mGuessTitleView.setImageResource(R.drawable.ic_video_detail_guess);
                mLeftView.setVisibility(View.VISIBLE);
                mRightView.setVisibility(View.VISIBLE);
                Glide.with(this).load(videoDetail.product.choiceImageA).into(mLeftView);
                Glide.with(this).load(videoDetail.product.choiceImageB).into(mRightView);
            } else {
                mGuessTitleView.setImageResource(R.drawable.ic_video_detail_game_mock_title);
                mLeftView.setVisibility(View.GONE);
                mRightView.setVisibility(View.GONE);
            }
        }

        String knowledge;
        // theoryText is used when it is non-empty; otherwise knowledgeText is used.
        if (TextUtils.isEmpty(videoDetail.theoryText)) {
            knowledge = videoDetail.knowledgeText;
        } else {
            knowledge = videoDetail.theoryText;
        }
        // drop the heading line
        if (knowledge.startsWith("原理解读")) {
            // If the text has no line break, indexOf returns -1 and substring(0) keeps the whole
            // string, so the heading is removed only when a newline follows it. For example, the
            // heading, then "\n", then "body" leaves just "body".
            int firstLineBreak = knowledge.indexOf("\n");
            knowledge = knowledge.substring(firstLineBreak + 1);
        }
        mKnowledgeTextView.setText(knowledge);
        mTextTitleView.setVisibility(View.GONE);
        mTextTitleEnglishView.setVisibility(View.GONE);
    }

    @Override
    protected void showExtraImage(String imageUrl) {
        // The image is sized to the screen width minus a 40dp margin. For example, a 1080px screen
        // with dp2px returning 120 gives a width of 960.
        int width = (int) (DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F));
        // The appended query asks the image server for a copy that fits inside a width-by-width
        // square, interlaced and at quality 90, so the download matches the space it will fill.
        String real = imageUrl + "?x-oss-process=image/resize,m_lfit,h_" + width + ",w_" + width + "/interlace,1/quality,Q_90";
        Glide.with(this).load(real).placeholder(R.drawable.default_gray_place_holder).into(mGuessView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.iv_video_detail_guess_left, R.id.iv_video_detail_guess_right})
    public void onGuessBtnClick(View view) {
        // Only the left image's id is checked, and any other view reaching this handler counts as
        // choice 2. The two ids listed in @OnClick must therefore stay the only callers.
        if (view.getId() == R.id.iv_video_detail_guess_left) {
            onGuessChosen(1);
        } else {
            onGuessChosen(2);
        }
    }

    private void onGuessChosen(int which) {
        // The analytics event is sent before the answer check, so every tap is counted whether or
        // not it is correct.
        AnalyticsTracker.trackVideoPuzzle(getContext(), videoDetail.title);
        // A missing product always takes the else branch and shows the dialog without answer text.
        // So does any wrong choice, for example tapping the right image (2) when answer is 1.
        if (videoDetail.product != null && which == videoDetail.product.answer) {
            ResultDialog dialog = new ResultDialog(getContext(), videoDetail.product.answerText);
            dialog.show();
        } else {
            ResultDialog dialog = new ResultDialog(getContext());
            dialog.show();
        }
    }

    /**
     * As a static nested class it holds no implicit reference to the fragment. The activity is
     * held weakly so queued messages do not keep it alive after it is destroyed.
     */
    private static class ProgressHandler extends Handler {

        private final ProgressImageView progressView;

        private final WeakReference<Activity> activityRef;

        ProgressHandler(Activity activity, ProgressImageView progressView) {
            // Binding to the main looper makes handleMessage run on the UI thread, where
            // setProgress may touch the view, whichever thread sends the message.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
            this.progressView = progressView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();

            // Once the activity has been collected, the message is dropped and the view is left
            // untouched.
            if (activity == null) {
                return;
            }

            // Only MSG_PROGRESS is handled, with arg1 the amount read and arg2 the total. For
            // example, 512 of 2048 gives 25.
            switch (msg.what) {
                case OkHttpStreamLoader.MSG_PROGRESS:
                    int max = msg.arg2;
                    int read = msg.arg1;
                    int p = (read * 100) / max;

                    progressView.setProgress(p);

                    break;
            }
        }
    }
}
