/*
 * Shows the invite history in a pull-to-refresh list with paging. A refresh resets to page 0 and a
 * load-more moves to the next page; both go through loadData to the presenter. showInviteList
 * replaces or extends the adapter's data depending on currentPage, and turns load-more on only
 * while fewer items are loaded than the server's total count.
 */
package com.ralroria.dilemu.mine.invite;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.GetInviteListResponse;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class InviteListActivity extends BaseTitleActivity<InviteListPresenterImpl> implements PullRecycler.OnLoadListener, InviteContract.InviteListView {
    private PullRecycler recyclerView;
    private InviteAdapter adapter;
    /**
     * Zero-based page last requested; showInviteList reads it to choose between replacing and
     * appending.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);
        setTitleText("邀请明细");

        recyclerView = (PullRecycler) findViewById(R.id.pullRecycler);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.addItemDecoration(ListDividerDecoration.create(this));
        recyclerView.setRefreshEnabled(true);
        // Load-more starts off and is switched on only by showInviteList.
        recyclerView.setLoadMoreEnabled(false);
        adapter = new InviteAdapter(this,null);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        setPresenter(new InviteListPresenterImpl(this));
        recyclerView.refresh();
    }

    @Override
    public void onLoad(int loadType) {
        // Type 2 requests the next page; the others reload from the first page
        switch (loadType) {
            // Both cases reset currentPage, so a reload asks for page 0 and replaces the data.
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                currentPage = 0;
                loadData();
                break;
            case PullRecycler.STATE_LOADING:
                currentPage++;
                loadData();
                break;
        }
    }

    @Override
    protected void loadData() {
        // firstId is always 0 here; only the page index changes between calls.
        presenter.loadInvites(0, currentPage);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        recyclerView.refresh();
    }

    @Override
    public void showMessage(String message) {
        // The loading indicator is stopped here too, so a failed request does not leave a refresh
        // spinning.
        recyclerView.stopLoading();
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    public void showInviteList(GetInviteListResponse response) {
        recyclerView.stopLoading();
        if (response == null) {
            // Null marks a failed request, so the network error state is shown.
            showNetworkError();
        } else {
            if (response.totalCount == 0) {
                // A total of 0 shows the empty-invite layout instead of the list, and load-more is
                // left as it was.
                showMessageRes(R.layout.status_empty_invite);
            } else {
                hideLoading();

                if (currentPage == 0) {
                    adapter.setInvites(response.invitees);
                } else {
                    adapter.appendInvites(response.invitees);
                }

                adapter.notifyDataSetChanged();
                // With 25 invites in total and pages of 10, the loaded count goes 10, 20, 25:
                // load-more stays on after the first two pages and turns off at 25.
                if (adapter.getDataCount() < response.totalCount) {
                    recyclerView.setLoadMoreEnabled(true);
                } else {
                    recyclerView.setLoadMoreEnabled(false);
                }
            }
        }
    }
}
