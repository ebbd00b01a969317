/*
 * Shows video series as cards with a 16:9 cover, paged through VideoSeriesPresenter. onLoad resets
 * pageIndex to 0 for the idle and refreshing states and raises it by one for load-more, then
 * requests that page. showSeriesList replaces the list for page 0, appends for later pages, and
 * keeps load-more on only while fewer items are held than totalCount. Tapping a card opens
 * VideoListSeriesActivity with the series id and title.
 */
package com.ralroria.dilemu.intelli;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoSeriesItem;
import com.ralroria.dilemu.http.response.video.VideoSeriesListResponse;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.intelli.video.VideoSeriesPresenter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.List;

public class VideoSeriesAdapter extends BaseListFragment<HttpVideoSeriesItem> implements IntelliViewContracts
        .VideoSeriesListView {

    private VideoSeriesPresenter presenter;
    /**
     * Computed once in onCreate and shared by every card holder.
     */
    private float itemHeight;


    public static VideoSeriesAdapter newInstance() {
        return new VideoSeriesAdapter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The float divisor avoids integer division; for example, a 1440 px screen gives 1440 /
        // 1920 * 1080 = 810.
        itemHeight = DensityUtils.getScreenWidth(getContext()) / 1920f * 1080;
        presenter = new VideoSeriesPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refresh and load-more start off; showSeriesList turns load-more on only while more items
        // remain.
        recycler.setRefreshEnabled(false);
        recycler.setLoadMoreEnabled(false);
        setUserVisibleHint(true);
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        recycler.refresh();
    }

    private void requestPage() {
        // Requests whatever page pageIndex holds, so callers set it first.
        presenter.loadVideoSeries(pageIndex);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public void onLoad(int action) {
        switch (action) {
            // Idle and refreshing both restart from page 0. Any other state re-requests the
            // current page unchanged.
            case PullRecycler.STATE_IDLE:
            case PullRecycler.STATE_REFRESHING:
                pageIndex = 0;
                break;
            case PullRecycler.STATE_LOADING:
                pageIndex++;
                break;
            default:
                break;
        }
        requestPage();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the current pageIndex without changing it.
        requestPage();
    }

    @Override
    public void showSeriesList(VideoSeriesListResponse series) {
        recycler.stopLoading();
        setLoaded(true);
        // Page 0 swaps in the response's list object; later pages append to the held list.
        if (series.pageIndex == 0) {
            items = series.videoSeries;
        } else {
            items.addAll(series.videoSeries);
        }

        adapter.notifyDataSetChanged();

        // Example: with totalCount 12 and pages of 10, load-more is on after page 0 (10 < 12) and
        // off once page 1 brings the count to 12.
        if (items.size() < series.totalCount) {
            recycler.setLoadMoreEnabled(true);
        } else {
            recycler.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void showMessage(String message) {
        // Stops the loading indicator before switching to the error state.
        recycler.stopLoading();
        Logger.debug(message);
        showNetworkError();
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_video_series_item, parent, false);
        return new SeriesViewHolder(root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because the presenter is only assigned in onCreate.
            presenter.detachView();
        }
    }

    private class SeriesViewHolder extends ItemViewHolder {

        ImageView coverView;
        TextView titleView;
        TextView contentView;

        SeriesViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_series_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_series_item_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_series_item_content);
            // The cover spans the full width at the precomputed 16:9 height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, (int) itemHeight);
            coverView.setLayoutParams(lp);
        }

        @Override
        public void bindData(int position) {
            HttpVideoSeriesItem seriesItem = items.get(position);
            titleView.setText(seriesItem.title);
            contentView.setText(seriesItem.text);
            // Glide.with(getActivity()) ties each load to the activity's lifecycle.
            Glide.with(getActivity()).load(OssImageUrl.appendFixedHeight404Url(seriesItem.imageUrl))
                    .placeholder(R.drawable.default_gray_place_holder)
                    .dontAnimate()
                    .into(coverView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Passes the series id and title under the extra_series_id and extra_series_title
            // keys.
            HttpVideoSeriesItem seriesItem = items.get(position);
            Bundle extra = new Bundle();
            extra.putInt("extra_series_id", seriesItem.id);
            extra.putString("extra_series_title", seriesItem.title);
            ActivityNavigator.startActivity(getContext(), VideoListSeriesActivity.class, extra);
        }
    }

}
