/*
 * Displays a full list of video entries with one row per item. No title row is counted, so the row
 * position is used directly as the list index. setItems replaces the list and addItems appends to
 * it, and getDataCount reads the list size each time it is called. Each row shows a title, author,
 * date and thumbnail, and a tap opens KanShiPinWebActivity for that item.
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
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.KanShiPinWebActivity;
import com.ralroria.dilemu.http.model.HomeKanShiPinItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class KanShiPinListAdapter extends FooterAdapter {

    private Context context;
    private List<HomeKanShiPinItem> items;
    /**
     * The screen width less 30dp, computed once and applied to the image in every row.
     */
    private final int itemWidth;

    public KanShiPinListAdapter(Context context, List<HomeKanShiPinItem> items) {
        this.context = context;
        this.items = items;
        int horizontalMargins = DensityUtils.dp2px(context, 30);
        itemWidth = (int) DensityUtils.getScreenWidth(context) - horizontalMargins;
    }

    public void setItems(List<HomeKanShiPinItem> items) {
        this.items = items;
    }

    public void addItems(List<HomeKanShiPinItem> items) {
        // Appends in place to the current list, so that list must be non-null and support addAll.
        // The list passed to the constructor or to setItems is the one that gets changed.
        this.items.addAll(items);
    }

    @Override
    public int getDataCount() {
        // A null list shows no data rows.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_kanship, parent, false);
        return new KanShiPinViewHolder(view);
    }

    private class KanShiPinViewHolder extends ItemViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView dateView;

        KanShiPinViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_item_home_ksp_image);
            titleView = (TextView) view.findViewById(R.id.tv_item_home_ksp_title);
            // The image's parent in the layout must be a ConstraintLayout for this cast to
            // succeed.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            lp.width = itemWidth;
            imageView.setLayoutParams(lp);
            authorView = (TextView) view.findViewById(R.id.tv_item_home_ksp_author);
            dateView = (TextView) view.findViewById(R.id.tv_item_home_ksp_date);
        }

        @Override
        public void bindData(int position) {
            HomeKanShiPinItem item = items.get(position);
            titleView.setText(item.title);
            authorView.setText(item.author);
            // The item time is formatted with the pattern year-month-day through DateUtils.
            dateView.setText(DateUtils.format(item.time,"yyyy-MM-dd"));

            // Starts a new Glide request on each bind. GlideRoundTransform is given 10 here, where
            // the home preview rows use 8.
            Glide.with(context)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context, 10))
                    .into(imageView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            HomeKanShiPinItem item = items.get(position);
            KanShiPinWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }
}
