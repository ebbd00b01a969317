/*
 * Hosts the shop screen in a titled activity and gives the base class a new ShopFragment each time
 * it asks for the content fragment.
 */
package com.ralroria.dilemu.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.garlaren.hesheng.SecondModule.ShopFragment;

public class ShopMainActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(0);
    }

    @Override
    protected Fragment getContentFragment() {
        return ShopFragment.newInstance();
    }
}
