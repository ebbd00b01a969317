/*
 * Behavior search screen with history enabled and search type 1. Each submitted term opens
 * SearchResultActivity with extra_type 0 and the term as extra_keyword. This screen then finishes,
 * so the results screen takes its place in the back stack.
 */
package com.ralroria.dilemu.spirit;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.search.BaseSearchActivity;
import com.ralroria.dilemu.search.SearchResultActivity;

public class BehaviorSearchActivity extends BaseSearchActivity  {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHistoryPanel();
        // RESULT_CANCELED is reported unless something sets another result before finishing.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected int getSearchType() {
        return 1;
    }

    @Override
    protected boolean isHistoryEnabled() {
        return true;
    }

    @Override
    protected void doSearch(String term) {
        // The base class handles the term first, before the results screen is started.
        super.doSearch(term);
        Intent intent = new Intent();
        intent.setClass(this, SearchResultActivity.class);
        intent.putExtra("extra_type",0);
        intent.putExtra("extra_keyword",term);
        startActivityForResult(intent,0);
        finish();
    }
}
