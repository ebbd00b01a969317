/*
 * Search entry screen: it shows the hot-word and history guide, turns a chosen keyword into a
 * results screen, and then closes itself.
 */
package com.garlaren.hesheng.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.user.Navigator;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.ShopManager;

/**
 * @Description 搜索页
 */

public class ShopSearchActivity extends ShopBaseSearchActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the guide itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_shop_search_container, new ShopSearchGuideFragment()).commit();
        }
    }

    @Override
    public void doSearch(String text) {
        // Chooses by ShopManager's isJiCheng flag between Navigator.openSearchResult and starting
        // ShopSearchResultActivity with the keyword extra.
        if(ShopManager.getInstance().isJiCheng()){
            Navigator.openSearchResult(this,text);
        }else {
            Intent intent = new Intent();
            intent.putExtra(ShopSearchResultActivity.IPD_EXTRA_KEYWORD, text);
            intent.setClass(this, ShopSearchResultActivity.class);
            startActivity(intent);
        }
        // This runs in both branches, so this screen leaves the back stack.
        finish();
    }
}
