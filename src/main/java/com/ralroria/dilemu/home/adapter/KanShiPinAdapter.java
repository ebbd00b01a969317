/*
 * Shows a short video preview block: a title row, at most the first two videos, and a footer row.
 * getDataCount caps the rows, and getDataViewType puts the title at position 0 and the footer at
 * the last position. Video rows subtract one from the position to reach the list. Tapping a video
 * opens KanShiPinWebActivity with its URL, title, image and id, and tapping the footer opens
 * HomeKanShiPinListActivity. The image width is computed once in the constructor and shared by
 * every video row.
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
import com.ralroria.dilemu.home.HomeKanShiPinListActivity;
import com.ralroria.dilemu.home.KanShiPinWebActivity;
import com.ralroria.dilemu.http.model.HomeKanShiPinItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class KanShiPinAdapter extends FooterAdapter {

    /**
     * Distinct ids that getDataViewType returns and createDataViewHolder switches on.
     */
    private static final int TYPE_HEADER = 0b00000001;
    private static final int TYPE_ITEM = 0b00000010;
    private static final int TYPE_MORE_FOOTER = 0b00000011;

    private Context context;
    private RequestManager requestManager;
    private List<HomeKanShiPinItem> items;
    private int itemWidth;

    KanShiPinAdapter(Context context, List<HomeKanShiPinItem> items) {
        this.context = context;
        requestManager = Glide.with(context);
        this.items = items;
        int horizontalMargins = DensityUtils.dp2px(context, 30);
        itemWidth = (int) DensityUtils.getScreenWidth(context) - horizontalMargins;
    }

    /**
     * Only replaces the list reference; this method does not refresh the RecyclerView.
     */
    public void setItems(List<HomeKanShiPinItem> items) {
        this.items = items;
    }

    // Title row, at most two items and a footer
    @Override
    protected int getDataCount() {
        // Worked cases: null gives 0, an empty list gives 2 (title and footer only), one item
        // gives 3, and five items give 4.
        int count = 0;
        if(items != null) {
            if(items.size() > 2) {
                count = 4;
            }
            else if(items != null) {
                // items is known to be non-null here, so this branch covers lists of 0 to 2 items.
                count = items.size() + 2;
            }
        }
        return count;
    }

    @Override
    protected int getDataViewType(int position) {
        int viewType;
        // Position 0 is the title and the last position is the footer. Every other position is a
        // video row.
        if (position == 0) {
            viewType = TYPE_HEADER;
        } else if (position == getDataCount() - 1) {
            // With 2 items the footer is position 3. With an empty list it is position 1, directly
            // after the title.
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
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_kanship, parent, false);
            viewHolder = new KanShiPinItemViewHolder(view);
        }
        return viewHolder;
    }


    private class HeaderViewHolder extends ItemViewHolder {
        TextView textView;

        HeaderViewHolder(View view) {
            super(view);
            textView = (TextView) view;
            // Gives the title 15dp left and 20dp top padding, replacing any padding set by the
            // shared item_home_header_title layout.
            int paddingLeft = DensityUtils.dp2px(context, 15);
            int paddingTop = DensityUtils.dp2px(context, 20);
            textView.setPadding(paddingLeft,paddingTop,0,0);
        }

        @Override
        public void bindData(int position) {
            textView.setText("看视频");
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    private class KanShiPinItemViewHolder extends ItemViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView dateView;

        KanShiPinItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_home_ksp_image);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_ksp_title);
            // In item_home_kanship the image's parent must be a ConstraintLayout, or this cast
            // throws. Only the width is overridden; the height stays as the layout sets it.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = itemWidth;
            imageView.setLayoutParams(lp);
            authorView = (TextView) view.findViewById(R.id.tv_item_home_ksp_author);
            dateView = (TextView) view.findViewById(R.id.tv_item_home_ksp_date);
        }

        @Override
        public void bindData(int position) {
            // Subtracting one skips the title row: position 1 reads items[0] and position 2 reads
            // items[1].
            HomeKanShiPinItem item = items.get(position-1);
            titleView.setText(item.title);
            authorView.setText(item.author);
            dateView.setText(DateUtils.format(item.time,"yyyy-MM-dd"));

            // Uses the adapter's shared RequestManager and shows a gray placeholder until the
            // image loads. GlideRoundTransform is given 8.
            requestManager.load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context, 8))
                    .into(imageView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            // Uses the same offset as bindData, so a tap opens the video that this row shows.
            HomeKanShiPinItem item = items.get(position-1);
            KanShiPinWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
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
            // Opens the full list screen with no extras, unlike the video rows.
            ActivityNavigator.startActivity(context, HomeKanShiPinListActivity.class);
        }
    }

}
