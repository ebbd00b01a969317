/*
 * Shows the charity detail held in the fragment's arguments and switches between two child
 * fragments, a progress list and a dynamic list, in one container. newInstance stores the detail
 * as a parcelable and onCreate reads it back. onViewCreated sizes the background, restores any
 * child fragments by tag and leaves progress showing, then onActivityCreated fills the text views.
 * The tab handlers and showDynamicAndRefresh share progressFragment and dynamicFragment: each
 * switch hides the other fragment and either adds its own on first use or shows it again.
 * setProgressCount and setLoveCount rewrite the tab labels.
 */
package com.ralroria.dilemu.charity;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.Charity.HttpCharityDetail;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.views.fragments.BaseFragment;

public class CharityDetailFragment extends BaseFragment {
    /**
     * Integer arithmetic gives 540*720/540 = 720. Together with DESIGN_HEIGHT it sets the
     * background's height-to-width ratio.
     */
    public static float DESIGN_WIDTH = 540*720/540;  //背景图原始宽高
    public static float DESIGN_HEIGHT = 624;
    @BindView(R.id.tv_charity_title)
    TextView mTitleView;

    @BindView(R.id.tv_charity_date)
    TextView mDateView;

    @BindView(R.id.tv_charity_phase)
    TextView mPhaseView;

    @BindView(R.id.tv_bless_goal)
    TextView mBlessGoalTV;

    @BindView(R.id.tv_bless_now)
    TextView mBlessNowTV;

    @BindView(R.id.tv_remain_day)
    TextView mRemainDayTV;

    @BindView(R.id.tv_detail_progress)
    TextView mProgressTv;

    @BindView(R.id.tv_love)
    TextView mLoveTv;

    @BindView(R.id.ll_charity_head)
    MyLinearLayout mHeadLl;

    @BindView(R.id.cl_content)
    ConstraintLayout mRootView;

    @BindView(R.id.iv_charity_bg)
    View mBgView;

    /**
     * Read from the arguments in onCreate, so it survives recreation. onActivityCreated and the
     * child fragment factories read it.
     */
    private HttpCharityDetail detail;
    /**
     * Kept in step with the child fragment manager: restored by tag in onViewCreated and created
     * on first use by the show methods.
     */
    private CharityProgressFragment progressFragment;
    private CharityDynamicFragment dynamicFragment;

    public static CharityDetailFragment newInstance(HttpCharityDetail detail) {
        CharityDetailFragment fragment = new CharityDetailFragment();
        Bundle bundle = new Bundle();
        // The key "charityDetail" must match the lookup in onCreate.
        bundle.putParcelable("charityDetail", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detail = getArguments().getParcelable("charityDetail");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charity_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The progress tab starts selected, which matches showProgress running last below.
        mProgressTv.setSelected(true);
        adjustBackgroundSize(mBgView);
        // The layout transition animates layout changes among the root view's children as they
        // appear, disappear or shift.
        LayoutTransition mTransition = new LayoutTransition();
        Animator changAppearing = mTransition.getAnimator(mTransition.CHANGE_APPEARING);
        mTransition.setAnimator(mTransition.CHANGE_APPEARING, changAppearing);
        Animator disappearing = mTransition.getAnimator(mTransition.DISAPPEARING);
        mTransition.setAnimator(mTransition.DISAPPEARING, disappearing);
        Animator changDisappearing = mTransition.getAnimator(mTransition.CHANGE_DISAPPEARING);
        mTransition.setAnimator(mTransition.CHANGE_DISAPPEARING, changDisappearing);
        mRootView.setLayoutTransition(mTransition);
        // Looking the children up by tag first reuses the fragments the manager restored after
        // recreation instead of adding duplicates.
        progressFragment = (CharityProgressFragment) getChildFragmentManager().findFragmentByTag("progress");
        dynamicFragment = (CharityDynamicFragment) getChildFragmentManager().findFragmentByTag("dynamic");
        // Calling showDynamic and then showProgress creates both children on first display, with
        // dynamic hidden and progress visible.
        showDynamic();
        showProgress();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTitleView.setText(detail.title);
        mDateView.setText("活动时间："+ DateUtils.format(detail.startTime, "yyyy.MM.dd") + "-" + DateUtils.format(detail.endTime, "yyyy.MM.dd"));
        mPhaseView.setText(String.valueOf(detail.phase));
        mBlessGoalTV.setText(String.valueOf(detail.blessingGoal));
        mBlessNowTV.setText(String.valueOf(detail.blessingNow));
        // Days left are whole days until endTime, truncated and never negative. For example, 1.5
        // days (129,600,000 ms) shows 1, and a past end shows 0.
        long remain = (detail.endTime - System.currentTimeMillis());
        remain = remain >= 0 ? remain : 0;
        int day = (int) (remain / 1000 / 60 / 60 /24);
        mRemainDayTV.setText(String.valueOf(day));
    }

    public void showHead() {
        mHeadLl.setVisibility(View.VISIBLE);
    }

    void hideHead() {
        mHeadLl.setVisibility(View.GONE);
    }

    /**
     * 按屏幕宽度调整背景尺寸
     */
    private void adjustBackgroundSize(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) DensityUtils.getScreenWidth(getContext());
        // Height keeps the design ratio at full screen width. For example, 1080 px wide gives 1080
        // * 624 / 720 = 936 px.
        params.height = (int) (params.width * DESIGN_HEIGHT / DESIGN_WIDTH);
        view.setLayoutParams(params);
    }

    @OnClick(R.id.tv_detail_progress)
    public void onProgressOnclick() {
        // Each tab handler sets both selected states so only one tab reads as chosen, then swaps
        // the child fragment.
        mLoveTv.setSelected(false);
        mProgressTv.setSelected(true);
        showProgress();
    }

    @OnClick(R.id.tv_love)
    public void onLoveOnclick() {
        mLoveTv.setSelected(true);
        mProgressTv.setSelected(false);
        showDynamic();
    }

    private void showProgress() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The other fragment is hidden, not removed, so its state is kept while this one is shown.
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }

        // First use adds the fragment under the tag "progress", the name onViewCreated looks up
        // after recreation.
        if (progressFragment == null) {
            progressFragment = CharityProgressFragment.newInstance(detail.id);
            transaction.add(R.id.fl_charity_container, progressFragment, "progress");
        } else {
            transaction.show(progressFragment);
        }
        transaction.commit();
    }

    void showDynamic() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (progressFragment != null) {
            transaction.hide(progressFragment);
        }

        if (dynamicFragment == null) {
            dynamicFragment = CharityDynamicFragment.newInstance(detail.id);
            transaction.add(R.id.fl_charity_container, dynamicFragment, "dynamic");
        } else {
            transaction.show(dynamicFragment);
        }
        transaction.commit();
    }

    /**
     * Called by the activity after a successful blessing. It hides the head, selects the love tab,
     * shows the dynamic list and asks it to refresh.
     */
    void showDynamicAndRefresh() {
        hideHead();
        mLoveTv.setSelected(true);
        mProgressTv.setSelected(false);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (progressFragment != null) {
            transaction.hide(progressFragment);
        }

        if (dynamicFragment == null) {
            dynamicFragment = CharityDynamicFragment.newInstance(detail.id);
            transaction.add(R.id.fl_charity_container, dynamicFragment, "dynamic");
        } else {
            transaction.show(dynamicFragment);
        }
        dynamicFragment.refresh();
        transaction.commit();
    }


    public void setProgressCount(int count) {
        mProgressTv.setText("详情进展(" + count + ")");
    }

    public void setLoveCount(int count) {
        // Counts above 99 are capped in the label. For example, 120 shows "99+".
        String number = count <= 99 ? String.valueOf(count) : "99+";
        mLoveTv.setText("爱心动态(" + number + ")");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
