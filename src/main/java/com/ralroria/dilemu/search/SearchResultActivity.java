/*
 * Shows search results in three swipeable tabs, each backed by a fragment created with the intent
 * keyword. The EXTRA_TYPE value picks the starting tab, and later searches and page changes reach
 * only the fragment on the current page. Searches are saved to history under type 0, but no
 * history panel is shown. The fragments list keeps the attached fragment instances, so doSearch
 * can cast them by page index.
 */
package com.ralroria.dilemu.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.intelli.VideoListFragment;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.spirit.SearchBehaviorFragment;
import com.ralroria.dilemu.views.widgets.CustomViewPager;
import com.garlaren.hesheng.search.ShopSearchResultFragment;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseSearchActivity implements ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;
    private CustomViewPager viewPager;
    private TextView tabInfo;
    private TextView tabIntelli;
    private TextView tabShop;
    /**
     * True only while onCreate sets up the pages. While it is true, doSearch only saves history
     * and does not reach the fragments, because the pager may fire onPageSelected during setup.
     */
    private boolean initialized = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields -1, which falls to the last branch and opens page 2.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        String searchText = getIntent().getStringExtra(EXTRA_KEYWORD);
        Logger.withCallerInfo("type:" + type + ",searchText:" + searchText);

        tabInfo = (TextView) findViewById(R.id.tv_search_result_tab1);
        tabIntelli = (TextView) findViewById(R.id.tv_search_result_tab2);
        tabShop = (TextView) findViewById(R.id.tv_search_result_tab3);

        tabInfo.setOnClickListener(this);
        tabIntelli.setOnClickListener(this);
        tabShop.setOnClickListener(this);
        viewPager = (CustomViewPager) findViewById(R.id.vp_search_result);
        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown.
        viewPager.setOffscreenPageLimit(2);
        fragments = new ArrayList<>();
        fragments.add(SearchBehaviorFragment.newInstance(searchText));
        fragments.add(VideoListFragment.newInstance(searchText));
        fragments.add(ShopSearchResultFragment.newInstance(searchText));
        viewPager.setAdapter(new ResultPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // selectTab is called directly because setCurrentItem need not raise onPageSelected, for
        // example for page 0, which is already current.
        if (type == 0) {
            switchPage(0);
            selectTab(0);
        } else if (type == 1) {
            switchPage(1);
            selectTab(1);
        } else {
            switchPage(2);
            selectTab(2);
        }
        // From here on, doSearch forwards searches to the current fragment.
        initialized = false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_base_search_result;
    }

    @Override
    protected int getSearchType() {
        // Type 0 is not -1, so searches here are stored in history even though the panel is off.
        return 0;
    }

    @Override
    protected boolean isHistoryEnabled() {
        return false;
    }

    @Override
    protected void doSearch(String searchText) {
        super.doSearch(searchText);
        Logger.withCallerInfo("mHasInit:" + initialized);
        // Each fragment type has its own entry point, and the cast is chosen by page index, so the
        // order of the fragments list must stay 0, 1, 2 as added in onCreate.
        if (!initialized) {
            int currentPage = viewPager.getCurrentItem();
            Fragment fragment = fragments.get(currentPage);
            if (currentPage == 0) {
                SearchBehaviorFragment sf = (SearchBehaviorFragment) fragment;
                sf.setKeyword(searchText);
            } else if (currentPage == 1) {
                VideoListFragment vf = (VideoListFragment) fragment;
                vf.search(searchText);
            } else {
                ShopSearchResultFragment shopFragment = (ShopSearchResultFragment) fragment;
                shopFragment.doSearchKeyWord(searchText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // super handles back, search and delete. Tab clicks only move the pager, and the tab
        // highlight follows in onPageSelected.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search_result_tab1:
                switchPage(0);
                break;
            case R.id.tv_search_result_tab2:
                switchPage(1);
                break;
            case R.id.tv_search_result_tab3:
                switchPage(2);
                break;
        }
    }

    /**
     * Marks exactly one tab as selected for an index from 0 to 2.
     */
    private void selectTab(int index) {
        tabInfo.setSelected(index == 0);
        tabIntelli.setSelected(index == 1);
        tabShop.setSelected(index == 2);
    }

    private void switchPage(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Re-runs the current keyword on the newly shown page so it matches the last search; this also
     * saves the keyword to history again.
     */
    @Override
    public void onPageSelected(int position) {
        Logger.debug();
        selectTab(position);
        doSearch(keyword);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ResultPagerAdapter extends FragmentPagerAdapter {

        ResultPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * After recreation, super may return the fragment the FragmentManager restored rather than
         * the one from getItem. Storing it keeps fragments pointing at the attached instance that
         * doSearch calls.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }
}
