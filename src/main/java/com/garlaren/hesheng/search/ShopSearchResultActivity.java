/*
 * Search results screen: it reads the keyword from the launching intent, hosts one
 * ShopSearchResultFragment for it, and sends later searches to that fragment instead of opening
 * another screen.
 */
package com.garlaren.hesheng.search;

import android.os.Bundle;

import com.garlaren.hesheng.R;

/**
 * @Description "搜索结果"
 */

public class ShopSearchResultActivity extends ShopBaseSearchActivity {
    /**
     * Key under which ShopSearchActivity puts the keyword in the launching intent.
     */
    public static final String IPD_EXTRA_KEYWORD="extra_keyword";

    private ShopSearchResultFragment mSearchResultFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyword = getIntent().getStringExtra(IPD_EXTRA_KEYWORD);
        // After recreation the fragment manager already holds the fragment, so it is looked up in
        // the container instead of being created again.
        if (savedInstanceState != null) {
            mSearchResultFragment = (ShopSearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.fl_shop_search_container);
        }
        if (mSearchResultFragment == null) {
        mSearchResultFragment = ShopSearchResultFragment.newInstance(keyword);
        // Sets the visible hint before the add, which meets the visibility condition that
        // ShopLazyFragment needs for its first load.
        mSearchResultFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_shop_search_container,mSearchResultFragment ).commitAllowingStateLoss();
        }
        // Puts the keyword in the search box with the cursor at its end.
        if( !keyword.isEmpty()){
            mEditText.setText(keyword);
            mEditText.setSelection(keyword.length());
        }
    }

    @Override
    public void doSearch(String keyword) {
        hideSoftKeyboard(mEditText);
        // The fragment ignores a keyword equal to its current one.
        mSearchResultFragment.doSearchKeyWord(keyword);
    }
}
