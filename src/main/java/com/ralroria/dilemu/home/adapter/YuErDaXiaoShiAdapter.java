/*
 * Lists items as rows with a small rounded icon and a title, backed by a FooterAdapter, and opens
 * the item's web page on tap. Unlike the home preview, it shows every item with no header offset.
 * It asks the image server for a resized copy rather than the full picture.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.YuErDaXiaoShiWebActivity;
import com.ralroria.dilemu.http.model.HomeYuErDaXiaoShiItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class YuErDaXiaoShiAdapter extends FooterAdapter {
    private List<HomeYuErDaXiaoShiItem> items;

    private Context context;

    public YuErDaXiaoShiAdapter(Context context, List<HomeYuErDaXiaoShiItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<HomeYuErDaXiaoShiItem> items) {
        this.items = items;
    }

    public void addItems(List<HomeYuErDaXiaoShiItem> items){
        // Appends in place, so a non-null list must have been set, and the caller's list object
        // grows as well.
        this.items.addAll(items);
    }

    @Override
    public int getDataCount() {
        // A null list yields 0 rows.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup root, int viewType) {
        final View item = LayoutInflater.from(context).inflate(R.layout.item_home_yuer_daxiaoshi_list, root, false);
        return new YuErDaXiaoShiHolder(item);
    }

    private class YuErDaXiaoShiHolder extends ItemViewHolder {
        ImageView icon;
        TextView title;

        YuErDaXiaoShiHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_yuer_daxiaoshi_icon);
            title  = itemView.findViewById(R.id.tv_yuer_daxiaoshi_title);
        }

        @Override
        public void bindData(int position) {
            HomeYuErDaXiaoShiItem item = items.get(position);
            title.setText(item.title);
            // The suffix asks the image service to fill-resize to 200 by 200, interlace the image
            // and use quality 80. Because the suffix starts with '?', imageUrl is expected to
            // carry no query string of its own.
            String imageUrl = item.imageUrl+"?x-oss-process=image/resize,m_fill,h_200,w_200/interlace,1/quality,Q_80";
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context,4))
                    .into(icon);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
            HomeYuErDaXiaoShiItem item = items.get(position);
            // The web activity gets the original imageUrl, not the resized one used for the icon.
            YuErDaXiaoShiWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }


}
