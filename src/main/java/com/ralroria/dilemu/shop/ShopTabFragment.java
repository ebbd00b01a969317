/*
 * Shop tab built on a lazy-loading base fragment. The layout comes from getLayoutId, and
 * onActivityCreated marks the fragment prepared. loadData places a ShopFragment inside the
 * fl_container_shop container and then marks the tab loaded.
 */
package com.ralroria.dilemu.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;
import com.garlaren.hesheng.SecondModule.ShopFragment;

public class ShopTabFragment extends BaseLazyFragment {

    public static ShopTabFragment newInstance() {
        return new ShopTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_shop;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        // The child fragment manager makes the ShopFragment belong to this tab, so it is torn down
        // with the tab. commit is asynchronous, so the child is attached on a later pass of the
        // main thread.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_container_shop, ShopFragment.newInstance())
                .commit();
        // Set only after the transaction is queued, so the loaded flag means the ShopFragment has
        // been scheduled for adding.
        setLoaded(true);
    }
}
