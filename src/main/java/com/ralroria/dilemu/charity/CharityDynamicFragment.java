/*
 * Shows a campaign's blessings as a paged list inside the charity detail page, on the list code of
 * CharityDetailListFragment. loadPage sends each page request to the presenter. The reply comes
 * back through showBlessList, which hands it to showPage. rowsOf and totalCountOf tell that shared
 * code where the rows and the total sit in a CharityQueryBlessResponse, and showTotal writes the
 * total into the parent's love count. BlessAdapter draws the rows; its holders read the adapter's
 * items list and load avatars through its Glide RequestManager.
 */
package com.ralroria.dilemu.charity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.List;

/**
 * The "爱心动态" tab of CharityDetailFragment: the blessings sent to the campaign, newest page
 * first, loaded a page at a time. refresh() reloads them after the user sent one.
 */
public class CharityDynamicFragment extends
        CharityDetailListFragment<CharityQueryBlessResponse, CharityQueryBlessResponse.HttpCharityBlessItem> {

    /**
     * Passes the new fragment and the campaign id to withCharityId and returns its result.
     */
    public static CharityDynamicFragment newInstance(int charityId) {
        return withCharityId(new CharityDynamicFragment(), charityId);
    }

    @Override
    protected CharityRowsAdapter<CharityQueryBlessResponse.HttpCharityBlessItem> createAdapter(
            RequestManager requestManager) {
        return new BlessAdapter(requestManager);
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
    protected void loadPage(int pageIndex) {
        // Asks the presenter for one page of this campaign's blessings; pageIndex comes from the
        // shared list code.
        presenter.loadBlessList(charityId, pageIndex);
    }

    @Override
    public void showBlessList(CharityQueryBlessResponse response) {
        // Presenter callback for a bless-list reply; all page handling is left to showPage.
        showPage(response);
    }

    @Override
    protected List<CharityQueryBlessResponse.HttpCharityBlessItem> rowsOf(CharityQueryBlessResponse response) {
        return response.blesses;
    }

    @Override
    protected int totalCountOf(CharityQueryBlessResponse response) {
        return response.totalCount;
    }

    @Override
    protected void showTotal(CharityDetailFragment parent, int totalCount) {
        // The total goes to the parent's love count rather than to a view of this fragment.
        parent.setLoveCount(totalCount);
    }

    private class BlessAdapter extends CharityRowsAdapter<CharityQueryBlessResponse.HttpCharityBlessItem> {

        BlessAdapter(RequestManager requestManager) {
            // Every blessing row is inflated from item_charity_bless.
            super(requestManager, R.layout.item_charity_bless);
        }

        @Override
        protected ItemViewHolder createHolder(View view) {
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
                // Shows the minute as well as the day, unlike the progress tab, which shows only
                // the date.
                timeView.setText(DateUtils.format(item.time, "yyyy.MM.dd HH:mm"));
                textView.setText(item.text);
                // The user can be missing from the reply; the row then shows the default head.
                String avatar = item.user == null ? null : item.user.avatar;
                // A missing user sets the name to blank, so a recycled holder does not keep the
                // previous row's name.
                nameView.setText(item.user == null ? "" : item.user.nickName);
                // Null and empty avatar URLs both show the default head directly, without a Glide
                // request.
                if (TextUtils.isEmpty(avatar)) {
                    avatarView.setImageResource(R.drawable.ic_head_default_small);
                } else {
                    // The default head shows while the image loads; dontAnimate stops Glide's fade
                    // so recycled rows do not flash.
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
