/*
 * Shows a paged list of behaviors for one type id taken from the launching intent, with a header
 * image above the rows. PullRecycler reports refresh or load-more through onLoad. onLoad sets
 * pageIndex and calls loadData, and the presenter fetches that page. Results come back through
 * onBehaviorsLoaded, and failures come back through showMessage. Page zero replaces the adapter's
 * items and later pages are appended. Load-more stays enabled only while the adapter's data count
 * minus one is below totalCount.
 */
package com.ralroria.dilemu.spirit;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class BehaviorListActivity extends BaseTitleActivity<BehaviorListPresenter>
        implements PullRecycler.OnLoadListener, SpiritContract.BehaviorListView {

    @BindView(R.id.rl_behavior_list)
    PullRecycler mPullRecycler;

    private int pageIndex = 0;

    private int typeId = 0;

    private BehaviorWithHeaderAdapter adapter;

    public static final String EXTRA_TYPE_ID = "extra_type_id";

    public static final String EXTRA_TYPE_URL = "extra_type_url";

    public static final String EXTRA_NAME = "extra_name";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_behavior_list);
        ButterKnife.bind(this);

        // Falls back to -1 when the intent carries no type id. In that case the presenter is asked
        // for type -1.
        typeId = getIntent().getIntExtra(EXTRA_TYPE_ID, -1);
        String typeUrl = getIntent().getStringExtra(EXTRA_TYPE_URL);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        Logger.debug("name:" + name);
        setTitleText(name);

        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        mPullRecycler.setOnRefreshListener(this);
        mPullRecycler.setRefreshEnabled(true);
        // Load-more stays off until the first response shows whether more rows exist than the
        // adapter holds.
        mPullRecycler.setLoadMoreEnabled(false);

        adapter = new BehaviorWithHeaderAdapter(this);
        adapter.setHeaderImageUrl(typeUrl);
        mPullRecycler.setAdapter(adapter);

        setPresenter(new BehaviorListPresenter(this));
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int action) {
        Logger.debug("action=" + action);
        switch (action) {
            // refresh actions restart from the first page
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                pageIndex = 0;
                break;
            // load more fetches the next page
            case PullRecycler.STATE_LOADING:
                // The page number is advanced before the request is sent, so the page requested is
                // always one past the last page asked for.
                pageIndex += 1;
                break;
            default:
                break;
        }
        loadData();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        mPullRecycler.refresh();
    }

    @Override
    protected void loadData() {
        Logger.debug();
        presenter.loadBehaviorList(pageIndex, typeId);
    }

    @Override
    public void onBehaviorsLoaded(BehaviorListResponse response) {
        mPullRecycler.stopLoading();
        // A zero total shows the empty-status layout and returns without touching the adapter or
        // the load-more flag.
        if (response.totalCount == 0) {
            showMessageRes(R.layout.status_empty_behavior);
        } else {
            int size = response.behaviors.size();
            Logger.debug("size:" + size);
            if (size == 0) {
                // An empty page after the first only shows a no-more-behaviors toast. An empty
                // first page with a nonzero total changes nothing on screen.
                if (response.pageIndex > 0) {
                    ToastUtils.show(getApplicationContext(), "没有更多行为了");
                }
            } else {
                showContent();
                if (response.pageIndex > 0) {
                    adapter.appendBehaviors(response.behaviors);
                } else {
                    adapter.setBehaviors(response.behaviors);
                }
                adapter.notifyDataSetChanged();
            }

            // Example: totalCount 20 with a data count of 21 gives 20 >= 20, so load-more is
            // disabled. A data count of 11 gives 10 < 20, so it stays enabled.
            if (adapter.getDataCount() -1 >= response.totalCount) {
                mPullRecycler.setLoadMoreEnabled(false);
            } else {
                mPullRecycler.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        // The message text is ignored, and any failure reported by the presenter shows the
        // network-error state.
        mPullRecycler.stopLoading();
        showNetworkError();
    }
}
