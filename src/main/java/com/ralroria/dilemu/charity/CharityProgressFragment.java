/*
 * Shows a campaign's progress reports as a paged list inside the charity detail page, built on
 * CharityDetailListFragment in the same way as the blessings tab. loadPage sends the page request
 * to the presenter, whose reply arrives in showProgress and is passed to showPage. rowsOf and
 * totalCountOf pick the rows and the total out of a CharityProgressResponse, and showTotal writes
 * that total into the parent's progress count. ProgressAdapter's holders draw each report and open
 * its web page on tap.
 */
package com.ralroria.dilemu.charity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.HttpCharityProgressItem;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.views.activitys.BaseWebActivity;

import java.util.List;

/**
 * The "详情进展" tab of CharityDetailFragment: the campaign's progress reports, newest page first,
 * loaded a page at a time. A report with a detail page opens it on click.
 */
public class CharityProgressFragment extends
        CharityDetailListFragment<CharityProgressResponse, HttpCharityProgressItem> {

    /**
     * Passes the new fragment and the campaign id to withCharityId and returns its result.
     */
    public static CharityProgressFragment newInstance(int charityId) {
        return withCharityId(new CharityProgressFragment(), charityId);
    }

    @Override
    protected CharityRowsAdapter<HttpCharityProgressItem> createAdapter(RequestManager requestManager) {
        return new ProgressAdapter(requestManager);
    }

    @Override
    protected void loadPage(int pageIndex) {
        // The second argument stays 0 on every request, so only pageIndex changes between pages.
        presenter.loadProgress(charityId, 0, pageIndex);
    }

    @Override
    public void showProgress(CharityProgressResponse response) {
        showPage(response);
    }

    @Override
    protected List<HttpCharityProgressItem> rowsOf(CharityProgressResponse response) {
        return response.progresses;
    }

    @Override
    protected int totalCountOf(CharityProgressResponse response) {
        return response.totalCount;
    }

    @Override
    protected void showTotal(CharityDetailFragment parent, int totalCount) {
        // The total goes to the parent's progress count.
        parent.setProgressCount(totalCount);
    }

    private class ProgressAdapter extends CharityRowsAdapter<HttpCharityProgressItem> {

        ProgressAdapter(RequestManager requestManager) {
            super(requestManager, R.layout.item_charity_progress);
        }

        @Override
        protected ItemViewHolder createHolder(View view) {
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
                // Day only, with no time of day.
                timeView.setText(DateUtils.format(item.time, "yyyy.MM.dd"));
                titleView.setText(item.title);
                contentView.setText(item.content);
                // The first photo of the report, or its footprint image when it has no photos.
                String imageUrl = item.images != null && !item.images.isEmpty() ? item.images.get(0) : item.footprintImage;
                // For example, images [a, b] picks a; an empty or null list picks footprintImage;
                // when that is null or empty too, the view is set to GONE so it takes no space in
                // the row.
                if (TextUtils.isEmpty(imageUrl)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    // Set back to VISIBLE because a recycled holder may have hidden it for an
                    // earlier report.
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
                // A report without a detailUrl ignores the tap.
                if (!TextUtils.isEmpty(item.detailUrl)) {
                    // Opens the report's page in the app's web activity, titled with the report
                    // title.
                    BaseWebActivity.openWithTitle(view.getContext(), item.detailUrl, item.title);
                }
            }
        }
    }
}
