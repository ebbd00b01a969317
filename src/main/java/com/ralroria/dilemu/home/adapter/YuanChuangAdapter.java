/*
 * Builds a preview block for articles using the same row scheme as KanShiPinAdapter: a title at
 * position 0, up to two article rows, and a footer that opens HomeYuanChuangListActivity. Article
 * rows reuse the item_home_kanship layout and its view ids, fill them from
 * HomeReDianYuanChuangItem, and open ReDianYuanChuangWebActivity on tap. The row count, the view
 * types and the list offset must stay in step. Because the title shifts every article down by one,
 * position p reads items[p - 1].
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.HomeYuanChuangListActivity;
import com.ralroria.dilemu.home.ReDianYuanChuangWebActivity;
import com.ralroria.dilemu.http.model.HomeReDianYuanChuangItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class YuanChuangAdapter extends FooterAdapter {
    /**
     * Distinct ids that getDataViewType returns and createDataViewHolder switches on.
     */
    private static final int TYPE_HEADER = 0b00000001;
    private static final int TYPE_ITEM = 0b00000010;
    private static final int TYPE_MORE_FOOTER = 0b00000011;

    private Context context;
    private RequestManager requestManager;
    private List<HomeReDianYuanChuangItem> items;
    /**
     * The screen width less 30dp, fixed at construction and applied to every article image.
     */
    private int itemWidth;

    YuanChuangAdapter(Context context, List<HomeReDianYuanChuangItem> items) {
        this.context = context;
        requestManager = Glide.with(context);
        this.items = items;
        int horizontalMargins = DensityUtils.dp2px(context, 30);
        itemWidth = (int) DensityUtils.getScreenWidth(context) - horizontalMargins;
    }

    /**
     * Only swaps the list reference; this method does not refresh the displayed rows.
     */
    public void setItems(List<HomeReDianYuanChuangItem> items) {
        this.items = items;
    }

    // Title row and footer in addition to the items
    @Override
    protected int getDataCount() {
        // A null list gives zero rows, so the title and footer are hidden too. More than two items
        // are capped at 4 rows, as in KanShiPinAdapter: title, two items and footer.
        return items == null ? 0 : Math.min(items.size(), 2) + 2;
    }

    @Override
    protected int getDataViewType(int position) {
        int viewType;
        // Position 0 is the title and the last row is the footer. With two items, position 3 is the
        // last row.
        if (position == 0) {
            viewType = TYPE_HEADER;
        } else if (position == getDataCount() - 1) {
            // With an empty list there are 2 rows, so the footer sits at position 1 with no
            // article rows before it.
            viewType = TYPE_MORE_FOOTER;
        } else {
            viewType = TYPE_ITEM;
        }
        return viewType;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_header_title, parent, false);
            viewHolder = new HeaderViewHolder(view);
        } else if(viewType == TYPE_MORE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            // Article rows inflate the video layout and use its iv_item_home_ksp and
            // tv_item_home_ksp view ids.
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_kanship, parent, false);
            viewHolder = new YuanChuangItemViewHolder(view);
        }
        return viewHolder;
    }


    private class HeaderViewHolder extends ItemViewHolder {
        TextView textView;

        HeaderViewHolder(View view) {
            super(view);
            textView = (TextView) view;
            textView = (TextView) view;
            // Gives the title 15dp left and 20dp top padding, replacing any padding from the
            // shared title layout.
            int paddingLeft = DensityUtils.dp2px(context, 15);
            int paddingTop = DensityUtils.dp2px(context, 20);
            textView.setPadding(paddingLeft,paddingTop,0,0);
        }

        @Override
        public void bindData(int position) {
            textView.setText("独家干货");
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    private class YuanChuangItemViewHolder extends ItemViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView dateView;

        YuanChuangItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_home_ksp_image);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_ksp_title);
            // The image's parent in item_home_kanship must be a ConstraintLayout, or this cast
            // throws.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = itemWidth;
            imageView.setLayoutParams(lp);
            authorView = (TextView) view.findViewById(R.id.tv_item_home_ksp_author);
            dateView = (TextView) view.findViewById(R.id.tv_item_home_ksp_date);
        }

        @Override
        public void bindData(int position) {
            // Position 1 reads items[0] and position 2 reads items[1]. Items past the second are
            // never bound in this block.
            HomeReDianYuanChuangItem item = items.get(position-1);
            titleView.setText(item.title);
            authorView.setText(item.author);
            dateView.setText(DateUtils.format(item.time,"yyyy-MM-dd"));

            // Uses the adapter's shared RequestManager with a gray placeholder and passes 10 to
            // GlideRoundTransform.
            requestManager.load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(imageView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            // Uses the same offset as bindData, so a tap opens the article that this row displays.
            HomeReDianYuanChuangItem item = items.get(position-1);
            ReDianYuanChuangWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }

    private class FooterViewHolder extends ItemViewHolder {

        FooterViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the full article list screen with no extras.
            ActivityNavigator.startActivity(context, HomeYuanChuangListActivity.class);
        }
    }

}
