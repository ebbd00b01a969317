/*
 * Lists the videos of one series page by page in a PullRecycler. onCreate reads the series id and
 * title from the intent, sets up the list and the presenter, and starts a refresh. Each load asks
 * the presenter for the current page, and the presenter answers through showVideos or showMessage.
 * Results are appended to the adapter, and load-more stays enabled only while fewer items are held
 * than the server's total.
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
import com.ralroria.dilemu.intelli.video.SeriesVideoPresenter;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.decoration.ListDividerDecoration;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

public class VideoListSeriesActivity extends BaseTitleActivity<SeriesVideoPresenter> implements IntelliViewContracts.VideoListView, PullRecycler.OnLoadListener {

    public static final String EXTRA_SERIES_ID = "extra_series_id";
    public static final String EXTRA_SERIES_TITLE = "extra_series_title";

    @BindView(R.id.pr_video_series_list)
    PullRecycler mPullRecycler;

    private VideoListAdapter adapter;

    private int seriesId;
    private int page = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_series_list);
        ButterKnife.bind(this);
        // -1 is the fallback when the caller supplied no series id, and it is passed to the
        // presenter as it is.
        seriesId = getIntent().getIntExtra(EXTRA_SERIES_ID, -1);
        String title = getIntent().getStringExtra(EXTRA_SERIES_TITLE);
        Logger.withCallerInfo("id=" + seriesId + ",title=" + title);
        setTitleText(title);

        // Both pull gestures start disabled; showVideos turns load-more on once it knows more
        // items exist.
        mPullRecycler.setRefreshEnabled(false);
        mPullRecycler.setLoadMoreEnabled(false);
        mPullRecycler.setLayoutManager(new MyLinearLayoutManager(this));
        mPullRecycler.addItemDecoration(ListDividerDecoration.create(this));
        mPullRecycler.setOnRefreshListener(this);

        adapter = new VideoListAdapter(this);
        mPullRecycler.setAdapter(adapter);
        // The presenter is set before refresh() below, because every load goes through
        // presenter.loadSeriesVideos.
        setPresenter(new SeriesVideoPresenter(this));
        mPullRecycler.refresh();
    }

    @Override
    public void onLoad(int type) {
        // Idle and refreshing states reload the current page without changing it. Only loading
        // more advances page, so page 0 is followed by 1, 2 and so on.
        switch (type) {
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                loadData();
                break;
            case PullRecycler.STATE_LOADING:
                page++;
                loadData();
                break;
        }
    }

    @Override
    protected void loadData() {
        presenter.loadSeriesVideos(seriesId, page);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        mPullRecycler.refresh();
    }

    @Override
    public void showVideos(VideoListResponse response) {
        mPullRecycler.stopLoading();
        // A total of zero replaces the list with the empty-result layout.
        if (response.totalCount == 0) {
            showMessageRes(R.layout.status_empty_video_search);
        } else {
            hideLoading();
            adapter.addItems(response.videos);
            adapter.notifyDataSetChanged();
            // For example, with 20 items held and totalCount 25, load-more stays on. Once 25 are
            // held it is turned off, which stops further page requests.
            if (adapter.getItemCount() < response.totalCount) {
                mPullRecycler.setLoadMoreEnabled(true);
            } else {
                mPullRecycler.setLoadMoreEnabled(false);
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // The error message is only logged; the user sees the generic network error, and onRetry
        // then refreshes the list.
        Logger.withCallerInfo(msg);
        mPullRecycler.stopLoading();
        showNetworkError();
    }
}
