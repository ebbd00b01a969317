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
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The "爱心动态" tab of CharityDetailFragment: the blessings sent to the campaign, newest page
 * first, loaded a page at a time. refresh() reloads them after the user sent one.
 */
public class CharityDynamicFragment extends Fragment implements CharityViews.CharityDetailView,
        PullRecycler.OnLoadListener {

    private static final String ARG_CHARITY_ID = "charity_id";

    private int charityId;
    private int pageIndex = 0;
    private CharityDetailPresenter presenter;
    private PullRecycler recyclerView;
    private BlessAdapter adapter;

    public static CharityDynamicFragment newInstance(int charityId) {
        CharityDynamicFragment fragment = new CharityDynamicFragment();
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
        adapter = new BlessAdapter(Glide.with(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);
        recyclerView.refresh();
    }

    /**
     * Reloads from the first page. Before the view exists there is nothing to reload: the first
     * load then starts in onViewCreated.
     */
    public void refresh() {
        if (recyclerView != null) {
            recyclerView.refresh();
        }
    }

    @Override
    public void onLoad(int loadState) {
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        presenter.loadBlessList(charityId, pageIndex);
    }

    @Override
    public void showBlessList(CharityQueryBlessResponse response) {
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
        if (response.blesses != null) {
            adapter.items.addAll(response.blesses);
        }
        adapter.notifyDataSetChanged();
        recyclerView.setLoadMoreEnabled(adapter.items.size() < response.totalCount);
        if (getParentFragment() instanceof CharityDetailFragment) {
            ((CharityDetailFragment) getParentFragment()).setLoveCount(response.totalCount);
        }
    }

    @Override
    public void showDetail(CharityDetailResponse response) {
    }

    @Override
    public void showProgress(CharityProgressResponse response) {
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

    private class BlessAdapter extends FooterAdapter {
        private final List<CharityQueryBlessResponse.HttpCharityBlessItem> items = new ArrayList<>();
        private final RequestManager requestManager;

        BlessAdapter(RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        @Override
        protected int getDataCount() {
            return items.size();
        }

        @Override
        protected ItemViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charity_bless, parent, false);
            return new BlessHolder(view);
        }

        private class BlessHolder extends ItemViewHolder {
            ImageView avatarView;
            TextView nameView;
            TextView timeView;
            TextView textView;

            BlessHolder(View view) {
                super(view);
                avatarView = (ImageView) view.findViewById(R.id.iv_charity_bless_avatar);
                nameView = (TextView) view.findViewById(R.id.tv_charity_bless_name);
                timeView = (TextView) view.findViewById(R.id.tv_charity_bless_time);
                textView = (TextView) view.findViewById(R.id.tv_charity_bless_text);
            }

            @Override
            public void bindData(int position) {
                CharityQueryBlessResponse.HttpCharityBlessItem item = items.get(position);
                timeView.setText(DateUtils.format(item.time, "yyyy.MM.dd HH:mm"));
                textView.setText(item.text);
                // The user can be missing from the reply; the row then shows the default head.
                String avatar = item.user == null ? null : item.user.avatar;
                nameView.setText(item.user == null ? "" : item.user.nickName);
                if (TextUtils.isEmpty(avatar)) {
                    avatarView.setImageResource(R.drawable.ic_head_default_small);
                } else {
                    requestManager.load(avatar).placeholder(R.drawable.ic_head_default_small)
                            .dontAnimate().into(avatarView);
                }
            }

            @Override
            public void bindData(int position, List<Object> payloads) {
            }

            @Override
            public void onItemClick(View view, int position) {
            }
        }
    }
}
