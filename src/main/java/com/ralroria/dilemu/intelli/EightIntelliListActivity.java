/*
 * Shows a paged list of recommended videos for one intelli type passed in the intent. Load
 * requests from the pull list go to onLoad, which sets the page. loadData then asks the presenter
 * for that page, and the answer returns through showVideos or showMessage. The adapter's item
 * count, compared with the server total, decides whether more pages may be loaded.
 */
package com.ralroria.dilemu.intelli;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.intelli.adapter.VideoListAdapter;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.intelli.video.RecommendVideoPresenter;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class EightIntelliListActivity extends BaseTitleActivity<RecommendVideoPresenter> implements IntelliViewContracts.RecommendVideoView, PullRecycler.OnLoadListener {
    @BindView(R.id.pull_eight_intelli)
    PullRecycler mPullRecycler;
    private VideoListAdapter adapter;
    /**
     * Zero-based page index sent to the presenter. It is reset to 0 whenever the list is cleared.
     */
    private int page = 0;
    private int intelliType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eightintelli_list);
        ButterKnife.bind(this);
        // When the extra is missing, intelliType is -1 and loadData never requests
        // anything.
        intelliType = getIntent().getIntExtra("intelliType", -1);
        setTitleText(getIntent().getStringExtra("title"));
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        mPullRecycler.setOnRefreshListener(this);
        adapter = new VideoListAdapter(this);
        mPullRecycler.setAdapter(adapter);
        mPullRecycler.refresh();
        // Pull-to-refresh stays off. Load-more is switched on only by showVideos.
        mPullRecycler.setRefreshEnabled(false);
        mPullRecycler.setLoadMoreEnabled(false);
        setPresenter(new RecommendVideoPresenter(this));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // A retry restarts through the pull list rather than calling loadData directly.
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int type) {
        // 0 and 1 reload from the first page, 2 loads the next page
        switch (type) {
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                page = 0;
                // Clearing before the request means a reload never mixes old and new pages.
                adapter.clearItems();
                break;
            case PullRecycler.STATE_LOADING:
                page++;
                break;
        }
        loadData();
    }

    @Override
    protected void loadData() {
        if (intelliType != -1) {
            presenter.loadRecommendVideos(page, intelliType);
        }
    }

    @Override
    public void showMessage(String message) {
        // The spinner is stopped first, so a failed request does not leave the list loading.
        mPullRecycler.stopLoading();
        ToastUtils.show(getApplicationContext(), message);
    }

    @Override
    public void showVideos(VideoListResponse rsp) {
        mPullRecycler.stopLoading();
        if (rsp != null) {
            // A total of 0 shows the empty-video status layout and leaves load-more as it was.
            if (rsp.totalCount == 0) {
                showMessageRes(R.layout.status_empty_video_search);
            } else {
                hideLoading();
                adapter.addItems(rsp.videos);
                adapter.notifyDataSetChanged();
                // Load-more stays on while fewer items are shown than the server total. With
                // totalCount 25 and 10 items after page 0 it is enabled; once 25 are shown it is
                // switched off.
                if (adapter.getItemCount() < rsp.totalCount) {
                    mPullRecycler.setLoadMoreEnabled(true);
                } else {
                    mPullRecycler.setLoadMoreEnabled(false);
                }
            }
        } else {
            // A null response is treated as a network failure.
            showNetworkError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
