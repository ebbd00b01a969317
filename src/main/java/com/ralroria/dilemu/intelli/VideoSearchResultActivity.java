/*
 * Hosts VideoListFragment in the search container and forwards each search keyword to it.
 */
package com.ralroria.dilemu.intelli;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.search.BaseSearchActivity;

public class VideoSearchResultActivity extends BaseSearchActivity {
    VideoListFragment resultFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultFragment = (VideoListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container_search);
        // A fragment the manager restored after recreation is reused. Only when none exists is a
        // new one created with the keyword held by the base class.
        if (resultFragment == null) {
            resultFragment = VideoListFragment.newInstance(keyword);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container_search, resultFragment).commit();
        }
    }

    @Override
    protected int getSearchType() {
        return 0;
    }

    @Override
    protected boolean isHistoryEnabled() {
        return false;
    }

    @Override
    protected void doSearch(String keyword) {
        // The base handling runs first, then the fragment receives the same keyword.
        super.doSearch(keyword);
        resultFragment.search(keyword);
    }
}
