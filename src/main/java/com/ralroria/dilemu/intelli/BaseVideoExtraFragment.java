/*
 * Base panel shown beside a playing video. It reads the video detail from its arguments, sets the
 * like, favourite and buy controls, and asks subclasses to fill the content section. It also loads
 * the comment topic through the Cyan SDK to show a count. The host must be a VideoPlayActivity,
 * which carries out the user actions. The topic id from the load is kept for posting comments and
 * for refreshing the count on each EventBus CommentCountEvent.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.comment.CYCommentListActivity;
import com.ralroria.dilemu.comment.CYCommentPostActivity;
import com.ralroria.dilemu.comment.CyanUtils;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.data.events.CommentCountEvent;
import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.widgets.CustomNestScrollView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseVideoExtraFragment extends Fragment {

    protected HttpVideoDetailItem videoDetail;
    private VideoPlayActivity hostActivity;
    protected RequestManager requestManager;
    private static final float DESIGN_WIDTH_840 = 840;
    private static final float DESIGN_WIDTH_975 = 975;
    private static final float DESIGN_WIDTH_1101 = 1101;
    private static final float DESIGN_WIDTH_1125 = 1125;
    protected String topicSid;
    /**
     * Stays zero until the topic load succeeds. Comment posting and count refresh send whatever
     * value is held here.
     */
    protected long topicId;

    @BindView(R.id.iv_video_text_detail_like)
    ImageView mLikeIv;

    @BindView(R.id.iv_video_text_detail_collect)
    ImageView mFavoriteView;

    @BindView(R.id.tv_video_buy)
    TextView mBuyView;

    @BindView(R.id.rl_comment_edit_root_layout)
    View mCommentLayoutView;

    @BindView(R.id.tv_comment_input)
    View mCommentInputView;


    @BindView(R.id.nsv_video_detail)
    CustomNestScrollView mScrollView;



    @BindView(R.id.tv_video_comment_count)
    TextView mCommentCountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoDetail = getArguments().getParcelable("detail");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
        // The cast throws ClassCastException unless the host is a VideoPlayActivity.
        hostActivity = (VideoPlayActivity) context;
        requestManager = Glide.with(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // The Glide manager is destroyed and dropped here, so it exists only between attach and
        // detach.
        requestManager.onDestroy();
        requestManager = null;
        hostActivity = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLikeIv.setSelected(videoDetail.liked);
        mFavoriteView.setSelected(videoDetail.favorite);
        // With a product and a non-zero content type, status 0 or 1 disables the button and shows
        // a status text, while any other status leaves it enabled with its layout text. Without a
        // product, or for content type 0, the button is removed from the layout.
        if (videoDetail.product != null && videoDetail.contentType != 0) {
            if (videoDetail.product.status == 0) {
                mBuyView.setText("暂无商品");
                mBuyView.setEnabled(false);
            } else if (videoDetail.product.status == 1) {
                mBuyView.setText("敬请期待");
                mBuyView.setEnabled(false);
            }
        } else {
            mBuyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCommentLayoutView.setVisibility(View.VISIBLE);
        // Content type 0 or guess type 0 selects the empty layout. Guess type 1 or 2 selects the
        // guess layout, plus a second product image when one is given. Any other guess type calls
        // neither.
        if (videoDetail.contentType == 0 || videoDetail.guessType == 0) {
            showEmptyContent();
        } else if (videoDetail.guessType == 1 || videoDetail.guessType == 2) {
            showGuessContent();
            if (videoDetail.product != null && !TextUtils.isEmpty(videoDetail.product.imageUrl2)) {
                showExtraImage(videoDetail.product.imageUrl2);
            }
        }
        // The topic key is derived from the video id. On success the callback records topic_id and
        // shows cmt_sum. On failure, topicId and the count text stay unchanged.
        topicSid = CyanUtils.videoKey(videoDetail.id);
        //do load comments
        CyanSdk.getInstance(getContext()).loadTopic(topicSid,
                "",
                videoDetail.title,
                "video",
                1,
                1,
                "floor",
                "",
                1,
                5,
                new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                        topicId = topicLoadResp.topic_id;
                        Logger.withCallerInfo("topicId=" + topicId + ",count=" + topicLoadResp.cmt_sum);
                        mCommentCountView.setText(String.valueOf(topicLoadResp.cmt_sum));
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        Logger.error("errorCode=" + e.error_code + ",msg:" + e.error_msg);
                    }
                });
        addOuterLinkFragment();
    }

    /**
     * Sizes the cover to the full screen width with a height of 0.97866666 of it; a width of 1080
     * px gives 1056 px after truncation. Any existing params are replaced with new LinearLayout
     * ones.
     */
    protected void setCoverLayout(View cover) {
        int width = (int) DensityUtils.getScreenWidth(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 0.97866666F));
        cover.setLayoutParams(layoutParams);
    }


    /**
     * Sets the card to screen width minus 40 dp, with a height of 0.86153847 of that. At 1080 px,
     * with 40 dp as 120 px, this gives 960 by 827. The card's current params must already be
     * RelativeLayout ones, or the cast fails.
     */
    protected void setCardLayout(View cardView) {
        int width = (int) DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 40.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width * 0.86153847F);
        cardView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Adds the outer-link child fragment only when the detail has at least one recommend entry. A
     * null or empty list adds nothing.
     */
    private void addOuterLinkFragment() {
        if ((videoDetail.recommend != null && videoDetail.recommend.size() > 0)) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container_video_outer_link, VideoGameOuterLinkFragment.newInstance(videoDetail))
                    .commit();

        }
    }

    /**
     * Subclasses fill the content section. onActivityCreated calls one of the two show methods, or
     * neither for an unknown guess type.
     */
    protected abstract void showEmptyContent();

    protected abstract void showGuessContent();

    /**
     * Receives product.imageUrl2, only after showGuessContent and only when that URL is non-empty.
     */
    protected abstract void showExtraImage(String imageUrl);


    @OnClick(R.id.iv_video_text_detail_like)
    public void doLike() {
        hostActivity.likeVideo();
    }

    @OnClick(R.id.iv_video_text_detail_collect)
    public void doCollect() {
        hostActivity.favoriteVideo();
    }

    @OnClick(R.id.iv_video_text_detail_share)
    public void doShare() {
        // The share page URL carries the video id as vid. The host receives it together with the
        // cover image and title.
        String shareUrl = "http://www.share-host.example/videoshare/videoshare_2.html?vid=" + videoDetail.id;
        hostActivity.shareVideo(shareUrl, videoDetail.imageUrl,videoDetail.title);

    }

    /**
     * Clickable only while the buy view is visible and enabled. onViewCreated allows that only
     * with a non-null product whose status is neither 0 nor 1.
     */
    @OnClick(R.id.tv_video_buy)
    public void doBuy() {
        hostActivity.openProduct(videoDetail.product.productId, videoDetail.title);

    }

    public void markLiked() {
        mLikeIv.setSelected(true);
    }

    public void markFavorited() {
        mFavoriteView.setSelected(true);
    }

    @OnClick(R.id.tv_comment_input)
    public void showCommentEdit() {
        // Without a current user this shows a toast and stops. Otherwise it opens the post screen
        // with topicId, which is 0 if the topic load has not succeeded.
        if (!UserChildHelper.hasCurrentUser()) {
            ToastUtils.show(getContext(), "请先登录");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        ActivityNavigator.startActivity(getContext(), CYCommentPostActivity.class, bundle);
    }

    @OnClick(R.id.tv_video_comment_count)
    public void toCommentActivity() {
        CYCommentListActivity.start(getContext(), topicSid, videoDetail.title, "video");
    }

    /**
     * Delivered only while registered, between onAttach and onDetach. Each event re-queries the
     * count instead of adjusting it locally.
     */
    @Subscribe
    public void onCommentCountChangeEvent(CommentCountEvent event) {
        refreshCommentCount();
    }

    private void refreshCommentCount() {
        Logger.debug();
        CyanSdk.getInstance(getContext()).getCommentCount(topicSid, null, topicId, new CyanRequestListener<TopicCountResp>() {
            @Override
            public void onRequestSucceeded(TopicCountResp topicCountResp) {
                mCommentCountView.setText(String.valueOf(topicCountResp.count));
            }

            @Override
            public void onRequestFailed(CyanException e) {
                Logger.withCallerInfo("error_Code=" + e.error_code + ",msg:" + e.error_msg);

            }
        });
    }
}
