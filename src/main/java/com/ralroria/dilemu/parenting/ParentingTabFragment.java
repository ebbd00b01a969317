/*
 * A two-page parenting tab whose radio group and view pager are kept in step. Checking a radio
 * button moves the pager, and selectTab lets callers check the button and move the pager together.
 * Swiping is turned off, so the pager changes only through these paths. The pager adapter is not
 * set when the view is created but in loadData, the base class's load hook, after
 * onActivityCreated has flagged the fragment as prepared. The search icon opens the search screen
 * that matches the checked button.
 */
package com.ralroria.dilemu.parenting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.intelli.VideoSearchActivity;
import com.ralroria.dilemu.intelli.VideoSeriesAdapter;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.spirit.BehaviorHomeFragment;
import com.ralroria.dilemu.spirit.BehaviorSearchActivity;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.ralroria.dilemu.views.widgets.CustomViewPager;

/**
 * Description: 育儿
 */
public class ParentingTabFragment extends BaseLazyFragment {

    @BindView(R.id.rg_parenting) RadioGroup mRadioGroup;
    @BindView(R.id.vp_parenting) CustomViewPager mViewPager;

    public static ParentingTabFragment newInstance() {
        return new ParentingTabFragment();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_parenting;
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Any checked id other than the behavior button, including the -1 a cleared group reports,
        // selects the video page at position 1.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_behavior_tab) {
                    selectBehaviorTab();
                } else {
                    selectVideoTab();
                }
            }
        });
        // Swiping is disabled so the visible page can only follow the radio group, keeping the
        // button and the page from disagreeing.
        mViewPager.setScrollable(false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flags the fragment as ready for the lazy-load path; the pager has no adapter until
        // loadData runs.
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // host activity.
        mViewPager.setAdapter(new ParentingPagerAdapter(getChildFragmentManager()));
        setLoaded(true);
    }

    /**
     * The button follows index 0 for behavior and any other value for video, while the pager gets
     * the raw index. Checking the button already moves the pager through the listener, so for 0 or
     * 1 the last call repeats that move.
     */
    public void selectTab(int index) {
        if (index == 0) {
            mRadioGroup.check(R.id.rb_behavior_tab);
        } else {
            mRadioGroup.check(R.id.rb_video_tab);
        }
        mViewPager.setCurrentItem(index);
    }

    @OnClick(R.id.iv_parenting_search) public void onSearchClick() {
        // Chooses the search screen from the checked button, not from the pager's current page.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.rb_behavior_tab) {
            ActivityNavigator.startActivity(getContext(), BehaviorSearchActivity.class);
        } else {
            ActivityNavigator.startActivity(getContext(), VideoSearchActivity.class);
        }
    }

    private void selectBehaviorTab() {
        mViewPager.setCurrentItem(0);
    }

    private void selectVideoTab() {
        mViewPager.setCurrentItem(1);
    }

    private class ParentingPagerAdapter extends FragmentPagerAdapter {
        ParentingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh fragment is built per position; FragmentPagerAdapter calls getItem only when
            // the fragment manager does not already hold that page.
            return position == 0 ? new BehaviorHomeFragment() : VideoSeriesAdapter.newInstance();
        }
    }
}
