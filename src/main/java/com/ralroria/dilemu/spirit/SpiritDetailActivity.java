/*
 * Hosts a pager with one SpiritChildFragment per behaviour type. onCreate binds views and asks
 * SpiritPresenter for the types. showBehaviorTypes appends them to spiritList, installs the pager
 * adapter and jumps to the page the previous onDestroy saved in preferences. The menu icon opens
 * BehaviorListActivity for a result, and a returned position moves the pager there. A failed load
 * shows a toast and the network-error view, from which onRetry repeats the request.
 */
package com.ralroria.dilemu.spirit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.BehaviorStore;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.model.BehaviorTypeModel;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

public class SpiritDetailActivity extends BaseTitleActivity implements SpiritContract.SpiritDetailView {

    private SpiritPresenter spiritPresenter;
    /**
     * Backs the pager adapter, which reads its page count and each page's fields from this list.
     */
    private List<BehaviorTypeModel> spiritList = new ArrayList<>();
    /**
     * Request code matched in onActivityResult for the reply from BehaviorListActivity.
     */
    private static final int REQUEST_CODE_BEHAVIOR = 0;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_spirit_detail);
        spiritPresenter = new SpiritPresenter(this);
        // Binding has to happen before initView. The load it starts ends in showBehaviorTypes, which
        // writes to mViewPager.
        ButterKnife.bind(this);
        initView();
        setMenu1Icon(R.drawable.ic_spirit_classify_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // An empty bundle is sent; the only thing read back is the position extra.
                ActivityNavigator.startActivityForResult(SpiritDetailActivity.this, BehaviorListActivity.class, bundle,
                        REQUEST_CODE_BEHAVIOR);
            }
        });
    }

    private void initView() {
        showContent();
        spiritPresenter.loadBehaviorTypes();
        setTitleText("心灵之窗");
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Goes back from the error view to content before reloading, as initView does.
        showContent();
        spiritPresenter.loadBehaviorTypes();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_BEHAVIOR && resultCode == RESULT_OK) {
            // -1 marks a reply with no position, which leaves the pager where it is.
            int position = data.getIntExtra("position", -1);
            if (position != -1) {
                mViewPager.setCurrentItem(position, false);
            }
        }
    }

    @Override
    public void showComments(List<BehaviorCommentListResponse.HttpBehaviorComment> comments) {

    }

    public void nextPage() {
        // ViewPager clamps the index to its page range, so this and previousPage stay put at
        // either end.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    public void previousPage() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
    }

    @Override
    public void onCommentAdded(int behaviorId) {

    }

    @Override
    public void onCommentDeleted(int commentId) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(getApplicationContext(), message);
        showNetworkError();
    }

    @Override
    public void showBehaviorTypes(List<BehaviorTypeModel> behaviorTypeModels) {
        showContent();
        // Types are appended rather than replacing the list, and a fresh adapter is installed on
        // each call.
        spiritList.addAll(behaviorTypeModels);
        mViewPager.setAdapter(new SpiritPagerAdapter(getSupportFragmentManager()));
        // restore the page that was shown when the screen was last closed
        int currentItem = PreferenceUtils.getValue(this, "viewPagerCurrent", -1);
        // -1 is the default when nothing was stored, so the pager then keeps its first page.
        if (currentItem != -1) mViewPager.setCurrentItem(currentItem, false);
    }

    @Override
    public void showBehaviors(List<BehaviorModel> behaviorModels) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the visible page so the next showBehaviorTypes can reopen it. mViewPager is still bound
        // at this point.
        PreferenceUtils.putValue(this, "viewPagerCurrent", mViewPager.getCurrentItem());
        // Clears the locally stored behaviour tables when this screen is destroyed;
        // SpiritTabFragment does the same when it is created.
        BehaviorStore.clearBehaviorTables();
        spiritPresenter.detachView();
        spiritPresenter = null;
    }

    private class SpiritPagerAdapter extends FragmentStatePagerAdapter {

        SpiritPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // 0 = first page, 1 = last page, 2 = any page in between
            int pagePosition = 2;
            // With a single type, position 0 is both first and last and gets 0, because the
            // first-page check runs first.
            if (position == 0) pagePosition = 0;
            else if (position == getCount() - 1) pagePosition = 1;
            return SpiritChildFragment.newInstance(spiritList.get(position).getTypeId(),
                    pagePosition, spiritList.get(position).getName(), spiritList.get(position).getImageUrl(),
                    spiritList.get(position).getDescription());
        }

        @Override
        public int getCount() {
            return spiritList == null ? 0 : spiritList.size();
        }
    }
}
