/*
 * Shows the user's families in a pull-to-refresh list and returns the tapped family's id to the
 * caller. onCreate binds views, installs the adapter and presenter, then calls loadData, which
 * starts the spinner and calls onRefresh to ask the presenter for the list. The presenter answers
 * through showFamilyList, onAddSuccess or showMessage. showFamilyList and showMessage stop the
 * spinner and set loaded back to true. Joining by invite code shows a cancelable progress dialog,
 * and a successful join reloads the list.
 */
package com.ralroria.dilemu.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.family.presenter.FamilyContract;
import com.ralroria.dilemu.family.presenter.FamilyListPresenterImpl;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.KeyboardUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.model.Family;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;
import com.ralroria.dilemu.views.widgets.CustomEditText;

import java.util.List;

/**
 * Lists the user's families and joins one by invite code. A tap returns the chosen family's
 * id as the activity result.
 */
public class FamilyListActivity extends BaseTitleActivity<FamilyListPresenterImpl> implements
    SwipeRefreshLayout.OnRefreshListener,FamilyContract.FamilyListView,OnItemClickListener {
    @BindView(R.id.family_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_empty)
    TextView mEmptyView;
    @BindView(R.id.cet_input_invite_code)
    CustomEditText mInputInviteCodeView;

    private FamilyListAdapter adapter;
    /**
     * False from the start of each refresh until showFamilyList or showMessage runs.
     */
    protected boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        ButterKnife.bind(this);
        setTitleText("选择家庭");

        initViews();

        // Created with null items; rows are supplied later by setItems in showFamilyList.
        adapter = new FamilyListAdapter(this,null);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);

        // Set before loadData so that the posted refresh finds a presenter when it calls
        // loadFamilyList.
        setPresenter(new FamilyListPresenterImpl(this));
        loadData();
    }

    @Override
    protected void loadData() {
        // Posting runs the spinner and refresh on the view's message queue after onCreate returns,
        // once the layout is attached, rather than on a view not yet laid out.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
    }

    private void initViews() {
        mInputInviteCodeView = (CustomEditText) findViewById(R.id.cet_input_invite_code);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimary2);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRefresh()
    {
        Logger.debug();
        loaded = false;
        presenter.loadFamilyList();
    }

    @OnClick(R.id.tv_join_family)
    public void onJoinClick() {
        // TextUtils.isEmpty treats null and "" alike, so either shows the toast and sends no
        // request.
        String inviteCode = mInputInviteCodeView.getText();
        if (!TextUtils.isEmpty(inviteCode)) {
            KeyboardUtils.hideSoftInput(mInputInviteCodeView);
            // Cancelling the dialog calls presenter.dispose(); otherwise onAddSuccess or
            // showMessage dismisses it.
            showProgressWithListener("加入家庭...", new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    presenter.dispose();
                }
            });
            presenter.addMember(inviteCode);
        } else {
            ToastUtils.show(getApplicationContext(),"请输入正确的邀请码");
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        // The id goes back under "extra_family_id", the same key CustomRoleActivity reads its
        // family id from.
        Family family = adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("extra_family_id",family.getId());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showFamilyList(List<Family> familyList)
    {
        // familyList must be non-null, since its size is read before anything else.
        Logger.withCallerInfo("familyList.size:" + familyList.size());
        mRefreshLayout.setRefreshing(false);
        // The adapter takes every result, so an empty one also clears the earlier rows; the empty
        // view shows only then.
        adapter.setItems(familyList);
        adapter.notifyDataSetChanged();
        if (familyList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        loaded = true;
    }

    @Override
    public void onAddSuccess()
    {
        ToastUtils.show(getApplicationContext(),"加入家庭成功");
        dismissProgress();
        mInputInviteCodeView.setText("");
        // Clears the code field, then starts a new refresh so the list is reloaded after the join.
        loadData();
    }

    @Override
    public void showMessage(String message) {
        // Dismisses the progress dialog and stops the spinner together, so one call ends whichever
        // request, join or load, produced the message.
        dismissProgress();
        ToastUtils.show(getApplicationContext(),message);
        mRefreshLayout.setRefreshing(false);
        loaded = true;
    }
}
