package com.ralroria.dilemu.charity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.presenter.CharityDetailPresenter;
import com.ralroria.dilemu.charity.presenter.CharityViews;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.http.response.Charity.HttpCharityProgressItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "详情进展" tab of CharityDetailFragment: the campaign's progress reports, newest page first,
 * loaded a page at a time. A report with a detail page opens it on click.
 */
public class CharityProgressFragment extends Fragment implements CharityViews.CharityDetailView,
        PullRecycler.OnLoadListener {

    private static final String ARG_CHARITY_ID = "charity_id";

    private int charityId;
    private int pageIndex = 0;
    private CharityDetailPresenter presenter;
    private PullRecycler recyclerView;
    private ProgressAdapter adapter;

    public static CharityProgressFragment newInstance(int charityId) {
        CharityProgressFragment fragment = new CharityProgressFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CHARITY_ID, charityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        charityId = getArguments().getInt(ARG_CHARITY_ID);
        presenter = new CharityDetailPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_charity_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (PullRecycler) view.findViewById(R.id.pr_charity_list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setLoadMoreEnabled(false);
        adapter = new ProgressAdapter(Glide.with(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.refresh();
    }

    @Override
    public void onLoad(int loadState) {
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        presenter.loadProgress(charityId, 0, pageIndex);
    }

    @Override
    public void showProgress(CharityProgressResponse response) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.stopLoading();
        // The presenter passes null for a failed load; a failed next page is asked for again.
        if (response == null) {
            if (pageIndex > 0) {
                pageIndex--;
            }
            ToastUtils.show(getContext(), "加载失败");
            return;
        }
        if (pageIndex == 0) {
            adapter.items.clear();
        }
        if (response.progresses != null) {
            adapter.items.addAll(response.progresses);
        }
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreEnabled(adapter.items.size() < response.totalCount);
        if (getParentFragment() instanceof CharityDetailFragment) {
            ((CharityDetailFragment) getParentFragment()).setProgressCount(response.totalCount);
        }
    }

    @Override
    public void showDetail(CharityDetailResponse response) {
    }

    @Override
    public void showBlessList(CharityQueryBlessResponse response) {
    }

    @Override
    public void onBlessResult(boolean success, String message) {
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getContext(), message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    private class ProgressAdapter extends FooterAdapter {
        private final List<HttpCharityProgressItem> items = new ArrayList<>();
        private final RequestManager requestManager;

        ProgressAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        protected int getDataCount() {
            return items.size();
        }

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charity_progress, parent, false);
            return new ProgressHolder(view);
        }

        private class ProgressHolder extends ItemViewHolder {
            TextView timeView;
            TextView titleView;
            TextView contentView;
            ImageView imageView;

            ProgressHolder(View view) {
                super(view);
                timeView = (TextView) view.findViewById(R.id.tv_charity_progress_time);
                titleView = (TextView) view.findViewById(R.id.tv_charity_progress_title);
                contentView = (TextView) view.findViewById(R.id.tv_charity_progress_content);
                imageView = (ImageView) view.findViewById(R.id.iv_charity_progress_image);
            }

            @Override
            public void bindData(int position) {
                HttpCharityProgressItem item = items.get(position);
                timeView.setText(DateUtils.format(item.time, "yyyy.MM.dd"));
                titleView.setText(item.title);
                contentView.setText(item.content);
                // The first photo of the report, or its footprint image when it has no photos.
                String imageUrl = item.images != null && !item.images.isEmpty() ? item.images.get(0) : item.footprintImage;
                if (TextUtils.isEmpty(imageUrl)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    requestManager.load(imageUrl).placeholder(R.drawable.default_gray_place_holder).into(imageView);
                }
            }

            @Override
            public void bindData(int position, List<Object> payloads) {
            }

            @Override
            public void onItemClick(View view, int position) {
                HttpCharityProgressItem item = items.get(position);
                if (!TextUtils.isEmpty(item.detailUrl)) {
                    BaseWebActivity.openWithTitle(view.getContext(), item.detailUrl, item.title);
                }
            }
        }
    }
}
