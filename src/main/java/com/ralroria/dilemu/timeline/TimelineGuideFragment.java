/*
 * Shows a fixed list from GuideAdapter and turns the adapter's callbacks into screen navigation or
 * calls on an outer GuideListener. Guide clicks at positions 0–3 report add actions to the
 * listener, and position 4 opens the family member list for the current family. The listener comes
 * from setListener and is cleared in onDetach. The adapter is built in onViewCreated and released
 * in onDestroy.
 */
package com.ralroria.dilemu.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.UserChildHelper;
import com.ralroria.dilemu.family.FamilyMemberListActivity;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.mine.baby.BabyAddActivity;
import com.ralroria.dilemu.timeline.adapter.GuideAdapter;
import com.ralroria.dilemu.utils.AppHelper;

public class TimelineGuideFragment extends Fragment implements GuideAdapter.GuideListener {

    /**
     * Public and also set through setListener; while it is null, onGuideClick does nothing.
     */
    public GuideListener listener;

    /**
     * Only onAddActionSelected is called from this class.
     */
    interface GuideListener {
        void onSelectionChanged(boolean allSelected, int[] partSelected);
        void onAddActionSelected(TimelineTabFragment.TimelineAddAction action);
    }

    @BindView(R.id.rl_select_recycler)
    PullRecycler mRecyclerView;

    private GuideAdapter adapter;

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timeline_guide, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Glide.with(this) ties the adapter's image loads to this fragment's lifecycle.
        adapter = new GuideAdapter(getContext(), Glide.with(this));
        adapter.setListener(this);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        // Paging and pull-to-refresh are both off, so the list stays as the adapter fills it.
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onNewTimeline() {
        Bundle bundle = new Bundle();
        // Passes the current family id under "extra_family_id".
        bundle.putLong("extra_family_id", AppHelper.getCurrentFamilyId(getContext()));
        ActivityNavigator.startActivity(getContext(), FamilyMemberListActivity.class, bundle);
    }

    @Override
    public void onNotLoggedIn() {
        // Opens the login page only when there is no current user.
        if (!UserChildHelper.hasCurrentUser()) {
            AppHelper.openLoginPage(getContext());
        }
    }

    @Override
    public void onInvalidAccount() {
        ActivityNavigator.startActivity(getContext(), BabyAddActivity.class);
    }

    @Override
    public void onGuideClick(int position) {
        if (listener != null) {
            // Every branch, including 4, runs only while a listener is set; positions outside 0–4
            // are ignored.
            switch (position) {
                case 0:
                    listener.onAddActionSelected(TimelineTabFragment.TimelineAddAction.MEMORABILIA);
                    break;
                case 1:
                    listener.onAddActionSelected(TimelineTabFragment.TimelineAddAction.IMAGE);
                    break;
                case 2:
                    listener.onAddActionSelected(TimelineTabFragment.TimelineAddAction.VIDEO);
                    break;
                case 3:
                    listener.onAddActionSelected(TimelineTabFragment.TimelineAddAction.IMPORT);
                    break;
                case 4:
                    onNewTimeline();
                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops clicks from reaching the host once detached.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is released here, after the view is gone, and then dropped.
        adapter.release();
        adapter = null;
    }

}
