/*
 * The video search screen reuses the shared search activity with history turned on and hands each
 * query to the results screen. The guide fragment is added only on a fresh creation, because on
 * recreation the fragment manager restores it.
 */
package com.ralroria.dilemu.intelli;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.search.BaseSearchActivity;
import com.ralroria.dilemu.search.SearchResultActivity;

public class VideoSearchActivity extends BaseSearchActivity{

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the search guide in the search container on first creation.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_container_search, new VideoSearchGuideFragment()).commit();
		}
	}

	@Override
	protected int getSearchType() {
		return 0;
	}

	@Override
	protected boolean isHistoryEnabled() {
		return true;
	}

	@Override
	public void doSearch(String searchContent) {
		super.doSearch(searchContent);
		Intent intent = new Intent();
		intent.setClass(this,SearchResultActivity.class);
		intent.putExtra("extra_type",1);
		intent.putExtra("extra_keyword",searchContent);
		startActivityForResult(intent,0);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		refreshHistory();
	}
}
