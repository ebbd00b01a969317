/*
 * Shows one charity campaign. The campaign id arrives as an intent extra, the presenter loads its
 * detail, and showDetail fills a video banner and adds a CharityDetailFragment tagged "detail" for
 * the text and tabs. The fields charityDetail and blessed are shared state: showDetail sets both,
 * sendBenediction and onInviteShareClick read them, and onBlessResult sets blessed after a
 * successful bless. Sending a blessing goes through a BenedictionDialog whose callback calls
 * presenter.addBless. The presenter answers through onBlessResult, which tells the fragment to
 * switch to its dynamic tab and refresh. Banner auto-scroll follows the lifecycle: onResume starts
 * it and onPause stops it.
 */
package com.ralroria.dilemu.charity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.presenter.CharityDetailPresenter;
import com.ralroria.dilemu.charity.presenter.CharityViews.CharityDetailView;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.http.response.Charity.HttpCharityDetail;
import com.ralroria.dilemu.http.response.Charity.HttpCharityVideoItem;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.navigation.Navigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.activitys.SimpleVideoPlayActivity;
import com.ralroria.dilemu.views.dialog.BenedictionDialog;
import com.ralroria.dilemu.views.widgets.BannerViewPager;
import com.ralroria.dilemu.views.widgets.CircleFlowIndicator;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CharityDetailActivity extends BaseTitleActivity<CharityDetailPresenter> implements
        CharityDetailView, OnItemClickListener {
    /**
     * Intent key for the campaign id. A missing extra gives 0, and 0 is still sent to the
     * presenter.
     */
    public static final String EXTRA_CHARITY_ID = "extra_charity_id";
    @BindView(R.id.banner_charity_detail)
    BannerViewPager mBannerViewPager;

    @BindView(R.id.charity_detail_flow_indicator)
    CircleFlowIndicator mFlowIndicator;

    @BindView(R.id.ll_charity_detail_bottom)
    View mBottomView;

    /**
     * A new adapter is created by every loadVideos call. onItemClick reads videos from it by
     * banner position.
     */
    CharityVideoAdapter adapter;

    private int charityId;
    private HttpCharityDetail charityDetail;
    /**
     * Copied from the detail response and set true after a successful bless. While it is true,
     * sendBenediction refuses a second blessing.
     */
    private boolean blessed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charity_detail);
        applyStatusBarPadding(true);
        ButterKnife.bind(this);
        hideTitleBar();
        charityId = getIntent().getIntExtra(EXTRA_CHARITY_ID, 0);
        Logger.withCallerInfo("mCharityId=" + charityId);
        // The presenter must exist before loadData, which calls presenter.loadDetail at the end of
        // onCreate.
        setPresenter(new CharityDetailPresenter(this));
        // The bottom bar stays hidden until showDetail has a charity to act on.
        mBottomView.setVisibility(View.GONE);
        // Banner height is 9/16 of the screen width. For example, a screen 1080 px wide gives 1080
        // * 9 / 16 = 607 px after the int cast.
        int height = (int) (DensityUtils.getScreenWidth(context) * 9 / 16);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBannerViewPager.getLayoutParams();
        params.height = height;
        mBannerViewPager.setLayoutParams(params);
        loadData();
    }

    @Override
    public void onItemClick(int position, View view) {
        Logger.withCallerInfo("position=" + position);
        // Clicks only come from the adapter's own listener, so adapter is already set. The
        // video URL is passed under the "video_url" key.
        Navigator.from(this).setTargetClass(SimpleVideoPlayActivity.class).putExtra("video_url", adapter.getItem(position).videoUrl).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner auto-scroll that onPause stopped.
        mBannerViewPager.startAutoScroll();
    }

    @OnClick(R.id.btn_charity_detail_send_wish)
    public void sendBenediction() {
        // Checks run in order: a logged-in user, not yet blessed, then publishStatus other than 0.
        // Each failure shows a toast and returns without opening the dialog.
        if(!UserChildHelper.hasCurrentUser()){
            ToastUtils.show(context,"请先登录");
            return;
        }
        if (blessed) {
            ToastUtils.show(getApplicationContext(), "您已经祝福过！");
            return;
        }
        if(charityDetail.publishStatus == 0){
            ToastUtils.show(getApplicationContext(), "感谢您的爱心之举，本期募集爱心活动已经圆满结束，请您关注参加其他爱心活动。");
            return;
        }
        BenedictionDialog dialog = new BenedictionDialog(this);
        dialog.setListener(new BenedictionDialog.OnWishSubmittedListener() {
            @Override
            public void onWishSubmitted(String wish) {
                // The wish goes to the presenter, and the outcome comes back through
                // onBlessResult.
                presenter.addBless(charityId, wish);
            }
        });
        dialog.show();
    }

    @Override
    protected void loadData() {
        // Shows the content state before the request. showDetail later hides loading or switches
        // to the network error state.
        showContent();
        presenter.loadDetail(charityId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry reuses loadDetail. The "detail" tag check in showDetail keeps a retry from
        // adding a second fragment.
        loadData();
    }

    private void loadVideos(List<HttpCharityVideoItem> videos) {
        // Glide is bound to this activity, so image loads follow its lifecycle.
        adapter = new CharityVideoAdapter(context, videos, Glide.with(this));
        mBannerViewPager.setAdapter(adapter);
        // 图片大于2张才启用轮播
        if (videos.size() > 2) {
            mBannerViewPager.setIndicator(mFlowIndicator, videos.size());
            mBannerViewPager.startAutoScroll();
        }else {
            mFlowIndicator.setVisibility(View.GONE);
        }

        // Item clicks go to onItemClick, which opens the video player.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void showDetail(CharityDetailResponse response) {
        // A null response is treated as a network failure and shows the network error state.
        if (response == null) {
            showNetworkError();
            return;
        }
        hideLoading();

        // The blessed flag is set before the charity null check. The bar shows only with a
        // charity, since its send-wish button reads it.
        blessed = response.blessed;
        charityDetail = response.charity;
        if (charityDetail == null) {
            Logger.withCallerInfo("mCharityDetail is null");
            return;
        }
        mBottomView.setVisibility(View.VISIBLE);
        // The tag lookup keeps later responses, or a fragment restored after recreation, from
        // stacking a second detail fragment. commitAllowingStateLoss lets the commit go through
        // even if the response arrives after the activity state was saved.
        if (getSupportFragmentManager().findFragmentByTag("detail") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_charity_detail_container, CharityDetailFragment.newInstance(response.charity), "detail").commitAllowingStateLoss();
        }
        // The banner content is rebuilt from the charity's videos on every non-null response.
        loadVideos(response.charity.videos);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy applies its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showProgress(CharityProgressResponse response) {
    }

    @Override
    public void onBlessResult(boolean success, String result) {
        // On failure the presenter's message is shown as it is, and blessed stays unchanged.
        if (!success) {
            ToastUtils.show(getApplicationContext(), result);
            return;
        }
        ToastUtils.show(getApplicationContext(), "祝福成功！");
        // Marking blessed here makes the next send-wish tap stop at the already-blessed toast.
        blessed = true;
        // The fragment is looked up by the same "detail" tag used in showDetail. It can be absent
        // if no charity has loaded.
        CharityDetailFragment fragment = (CharityDetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        if (fragment != null) {
            fragment.showDynamicAndRefresh();
        }
    }

    @Override
    public void showBlessList(CharityQueryBlessResponse response) {

    }

    @OnClick(R.id.iv_charity_detail_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_charity_detail_invite_send_wish)
    public void onInviteShareClick() {
        // Sharing needs loaded detail. Before showDetail sets charityDetail, a tap does nothing.
        if (charityDetail != null) {
            if (charityDetail.shareUrl == null) {
                Logger.withCallerInfo("share url is null");
                ToastUtils.show(getApplicationContext(), "无法分享");
            } else {
                shareLinkWithIcon(charityDetail.shareUrl, charityDetail.title, charityDetail.content, charityDetail.imageUrl);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops banner scrolling while the activity is not in the foreground. onResume starts it
        // again.
        mBannerViewPager.stopAutoScroll();
    }

}
