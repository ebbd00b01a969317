/*
 * Shows the spirit tab's entry screen, whose one action is a button that opens
 * SpiritDetailActivity. It loads nothing lazily, clears the stored behaviour tables when it is
 * created, and marks itself prepared once its view exists.
 */
package com.ralroria.dilemu.spirit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.BehaviorStore;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.views.fragments.BaseLazyFragment;

public class SpiritTabFragment extends BaseLazyFragment {

    @Override
    protected void loadData() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so each new instance starts with empty behaviour tables;
        // SpiritDetailActivity clears them the same way in onDestroy.
        BehaviorStore.clearBehaviorTables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spirit,container,false);
        // Binding wires the button's click to toSpititOnClick.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setPrepared(true);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
    }

    @OnClick(R.id.btn_to_spirit)
    public void toSpititOnClick(){
        ActivityNavigator.startActivity(getContext(), SpiritDetailActivity.class);
    }
}
