/*
 * Lists the charity campaigns in a pull-to-refresh list that loads further pages on demand. onLoad
 * is registered as the PullRecycler's listener and handles both a pull and a load-more. It turns
 * either one into a page number and asks CharityListPresenter for it. The presenter answers
 * through showCharities with the page's rows, or null on failure. showCharities replaces or
 * extends the adapter's items, switches between the content, empty and error states, and decides
 * whether load-more stays on.
 */
package com.ralroria.dilemu.charity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.charity.presenter.CharityListPresenter;
import com.ralroria.dilemu.charity.presenter.CharityViews;
import com.ralroria.dilemu.http.response.Charity.HttpCharityListItem;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.lib.widgets.PullRecycler;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;
import com.ralroria.dilemu.views.activitys.BaseTitleActivity;

import java.util.List;

/**
 * The published charity campaigns, opened from the home "公益" button. A row opens
 * CharityDetailActivity for its campaign.
 */
public class MyCharityActivity extends BaseTitleActivity<CharityListPresenter> implements
        CharityViews.CharityListView, PullRecycler.OnLoadListener {

    private PullRecycler recyclerView;
    /**
     * showCharities edits this adapter's items list directly.
     */
    private CharityAdapter adapter;
    /**
     * Zero-based page sent to the presenter. A refresh goes back to 0 and a load-more request adds
     * one.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_charity);
        setTitleText("公益");

        recyclerView = (PullRecycler) findViewById(R.id.pr_my_charity);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        // Off until a first page arrives; showCharities turns it on while pages keep returning
        // rows.
        recyclerView.setLoadMoreEnabled(false);
        // Glide.with(this) ties the row image loads to this activity's lifecycle.
        adapter = new CharityAdapter(Glide.with(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        // The presenter must be set before the refresh below, since onLoad calls it.
        setPresenter(new CharityListPresenter(this));
        recyclerView.refresh();
    }

    @Override
    public void onLoad(int loadState) {
        // For example, with pages 0 and 1 shown, a load-more sets pageIndex to 2, while any other
        // load state starts again at 0.
        if (loadState == PullRecycler.STATE_LOADING) {
            pageIndex++;
        } else {
            pageIndex = 0;
        }
        // firstId is always 0, so paging depends only on pageIndex.
        presenter.loadCharityList(0, pageIndex);
    }

    @Override
    public void onRetry() {
        // After the base retry handling, starts over from the first page.
        super.onRetry();
        recyclerView.refresh();
    }

    @Override
    public void showCharities(List<HttpCharityListItem> charities) {
        // Stops loading before either branch, so it stops on failure as well as on success.
        recyclerView.stopLoading();
        // The presenter passes null for a failed load.
        if (charities == null) {
            // A failed load-more of page 3 sets pageIndex back to 2 and keeps the shown rows, so
            // the next load-more asks for page 3 again. A failed first page shows the network
            // error screen instead.
            if (pageIndex > 0) {
                pageIndex--;
                ToastUtils.show(getApplicationContext(), "加载失败");
            } else {
                showNetworkError();
            }
            return;
        }
        showContent();
        // Page 0 replaces the rows; later pages are appended to them.
        if (pageIndex == 0) {
            adapter.items.clear();
        }
        adapter.items.addAll(charities);
        adapter.notifyDataSetChanged();
        // Only a first page with no rows can leave items empty, since later pages add to rows
        // already shown.
        if (adapter.items.isEmpty()) {
            showEmpty();
        }
        // The reply has no total, so more pages are asked for until one comes back empty.
        recyclerView.setLoadMoreEnabled(!charities.isEmpty());
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getApplicationContext(), message);
    }


    private class CharityAdapter extends CharityRowsAdapter<HttpCharityListItem> {

        CharityAdapter(RequestManager requestManager) {
            super(requestManager, R.layout.item_my_charity);
        }

        @Override
        protected ItemViewHolder createHolder(View view) {
            return new CharityHolder(view);
        }

        private class CharityHolder extends ItemViewHolder {
            ImageView imageView;
            TextView titleView;
            TextView dateView;
            TextView blessView;

            CharityHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.iv_my_charity_image);
                titleView = (TextView) view.findViewById(R.id.tv_my_charity_title);
                dateView = (TextView) view.findViewById(R.id.tv_my_charity_date);
                blessView = (TextView) view.findViewById(R.id.tv_my_charity_bless);
            }

            @Override
            public void bindData(int position) {
                HttpCharityListItem item = items.get(position);
                titleView.setText(item.title);
                // Shows the start and end dates, joined by a dash, after the 活动时间 label.
                dateView.setText("活动时间：" + DateUtils.format(item.startTime, "yyyy.MM.dd") + "-"
                        + DateUtils.format(item.endTime, "yyyy.MM.dd"));
                // Current and goal blessing counts, e.g. 祝福 12/100.
                blessView.setText("祝福 " + item.blessingNow + "/" + item.blessingGoal);
                requestManager.load(item.imageUrl).placeholder(R.drawable.default_gray_place_holder).into(imageView);
            }

            @Override
            public void bindData(int position, List<Object> payloads) {
            }

            @Override
            public void onItemClick(View view, int position) {
                Bundle extras = new Bundle();
                // Passes the tapped row's campaign id under
                // CharityDetailActivity.EXTRA_CHARITY_ID.
                extras.putInt(CharityDetailActivity.EXTRA_CHARITY_ID, items.get(position).id);
                ActivityNavigator.startActivity(MyCharityActivity.this, CharityDetailActivity.class, extras);
            }
        }
    }
}
