/*
 * Shows video search results as a paged list. The keyword comes from the fragment arguments or
 * from search, requestVideos asks SearchPresenter for one page, and the presenter answers through
 * showVideos or showMessage. The page counter starts at 0 and rises by one on each load-more
 * event. showVideos replaces the list for page 0, appends for later pages, and enables load-more
 * only while fewer items are held than the response's totalCount. Each row's cover is sized to a
 * 16:9 box as wide as the screen.
 */
package com.ralroria.dilemu.intelli;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.intelli.video.IntelliViewContracts;
import com.ralroria.dilemu.intelli.video.SearchPresenter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.fragments.BaseListFragment;

import java.util.List;

public class VideoListFragment extends BaseListFragment<HttpVideoListItem> implements IntelliViewContracts
        .SearchView {


    /**
     * Argument key under which newInstance stores the keyword that onCreate reads back.
     */
    private static final String EXTRA_SEARCH_KEYWORD = "extra_search_keyword";
    private RequestManager glide;
    private SearchPresenter presenter;
    private String keyword;
    /**
     * Zero-based page sent with each request; search resets it to 0 and onLoad increments it.
     */
    private int page = 0;

    /**
     * Passing the keyword through arguments rather than a constructor lets it survive the system
     * recreating the fragment.
     */
    public static VideoListFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString(EXTRA_SEARCH_KEYWORD, keyword);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            keyword = args.getString(EXTRA_SEARCH_KEYWORD);
        }
        presenter = new SearchPresenter(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pulls start off; showVideos turns load-more on once a response shows that more
        // items remain.
        recycler.setRefreshEnabled(false);
        recycler.setLoadMoreEnabled(false);
        glide = Glide.with(getContext());
        setPrepared(true);
    }

    @Override
    protected void loadData() {
        Logger.debug();
        requestVideos();
    }

    public void search(String keyword) {
        Logger.debug("keyword:" + keyword + ",old:" + this.keyword);
        // A request is made only when no keyword is held yet or the new one differs, so repeating
        // the current keyword does nothing.
        if (TextUtils.isEmpty(this.keyword) || !this.keyword.equals(keyword)) {
            this.keyword = keyword;
            page = 0;
            // Load-more stays off until showVideos compares the held count with totalCount.
            recycler.setLoadMoreEnabled(false);
            requestVideos();
        }
    }

    private void requestVideos() {
        // The loading state is shown only for the first page.
        if (page == 0) {
            showLoading();
        }
        presenter.searchVideos(keyword, page);
    }

    @Override
    public void onLoad(int action) {
        Logger.debug("action:" + action);
        // Only the load-more state advances the page; other actions are ignored, and refresh is
        // disabled in onViewCreated.
        if (action == PullRecycler.STATE_LOADING) {
            page++;
            requestVideos();
        }
    }


    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoListViewHolder(itemView);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retries the same keyword and page, since page is not changed here.
        requestVideos();
    }

    @Override
    public void showKeywords(List<String> hotTags) {

    }

    @Override
    public void showMessage(String message) {
        Logger.debug(message);
        ToastUtils.show(getContext(), message);
        // Any message, including one for a later page, switches the fragment to the network-error
        // state.
        showNetworkError();
    }

    @Override
    public void showVideos(VideoListResponse videos) {
        setLoaded(true);
        showContent();
        recycler.stopLoading();
        // A totalCount of 0 means no match at all: the empty-search layout is shown and rows left
        // from a previous keyword are cleared.
        if (videos.totalCount == 0) {
            showMessageRes(R.layout.status_empty_video_search);
            if (items != null) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        } else {

            int size = videos.videos.size();
            Logger.debug("get VideoList size:" + size);
            // An empty page after page 0 means the end has been reached and a toast is shown. An
            // empty page 0 with a non-zero totalCount changes no rows.
            if (size == 0) {//没有更多的数据了
                if (videos.pageIndex > 0) {
                    ToastUtils.show(getContext(), "没有更多视频了");
                }
            } else {
                showContent();
                // Later pages append. Page 0 swaps in the response's own list object, so holders
                // must read items at bind time.
                if (videos.pageIndex > 0) {
                    items.addAll(videos.videos);
                } else {
                    if (items != null) items.clear();
                    items = videos.videos;
                }
                adapter.notifyDataSetChanged();
            }

            // Example: with totalCount 25 and 20 rows after page 0, load-more is enabled. Once
            // page 1 adds 5 rows, 25 equals totalCount and it is disabled.
            if (items.size() == videos.totalCount) {
                recycler.setLoadMoreEnabled(false);
            } else {
                recycler.setLoadMoreEnabled(true);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        glide.onDestroy();
        presenter.detachView();
        presenter = null;
    }

    private class VideoListViewHolder extends ItemViewHolder {

        private TextView durationView;
        private ImageView coverView;
        private TextView titleView;
        private TextView statusView;
        private ImageView playIcon;

        float itemWidth;
        float itemHeight;

        VideoListViewHolder(View itemView) {
            super(itemView);
            // Example: a 1080 px wide screen gives 1080 / 1920 * 1080 = 607.5, cast to 607 px,
            // which keeps the cover at 16:9.
            itemWidth = DensityUtils.getScreenWidth(getContext());
            itemHeight = itemWidth / 1920 * 1080;
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams((int) itemWidth, (int) itemHeight);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
            coverView = (ImageView) itemView.findViewById(R.id.iv_video_preview);
            coverView.setLayoutParams(lp);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_video_status);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play_icon);

        }

        @Override
        public void bindData(int position) {
            HttpVideoListItem listItem = items.get(position);
            glide.load(OssImageUrl.appendFixedHeight404Url(listItem.imageUrl))
                    .placeholder(R.drawable.default_gray_place_holder).into(coverView);
            // A duration of 0 or less hides the label. Otherwise the value is multiplied by 1000
            // and formatted as minutes and seconds.
            if (listItem.duration > 0) {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(DateUtils.format(listItem.duration * 1000, "mm:ss"));
            } else {
                durationView.setVisibility(View.GONE);
            }
            titleView.setText(listItem.title);
            // The play icon appears only when guessType is non-zero.
            playIcon.setVisibility(listItem.guessType == 0 ? View.GONE : View.VISIBLE);
            // Status 0 and status 1 each get their own style and text. Every other value,
            // including negatives, gets the third style.
            if (listItem.productStatus == 0) {
                statusView.setBackgroundResource(R.drawable.bg_product_status_none);
                statusView.setTextColor(getContext().getResources().getColor(R.color.product_none));
                statusView.setText("无材料包");
            } else if (listItem.productStatus == 1) {
                statusView.setBackgroundResource(R.drawable.bg_product_status_prepare);
                statusView.setTextColor(getActivity().getResources().getColor(R.color.product_prepare));
                statusView.setText("即将推出");
            } else {
                statusView.setBackgroundResource(R.drawable.bg_product_status_sale);
                statusView.setTextColor(getContext().getResources().getColor(R.color.product_sale));
                statusView.setText("有材料包");
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the player with the tapped row's id and title.
            VideoPlayActivity.start(getContext(), items.get(position).id, items.get(position).title);
        }
    }

}
