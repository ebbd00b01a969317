/*
 * Lists activity entries as full-width images, one row per list item, with the row position used
 * directly as the list index. Rows show only an image loaded by Glide. Tapping a row opens
 * XianXiaHuoDongWebActivity with that item's web URL, title, image URL and id. setItems swaps the
 * list, and addItems appends to the current list in place.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.home.XianXiaHuoDongWebActivity;
import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class XianXiaHuoDongAdapter extends FooterAdapter {

    private Context context;
    private List<HomeXianXiaHuoDongItem> items;

    public XianXiaHuoDongAdapter(Context context, List<HomeXianXiaHuoDongItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<HomeXianXiaHuoDongItem> items) {
        this.items = items;
    }

    public void addItems(List<HomeXianXiaHuoDongItem> items) {
        // Requires a non-null current list that supports addAll; the caller's list is modified.
        this.items.addAll(items);
    }

    @Override
    public int getDataCount() {
        // A null list shows no data rows.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_huodong_list, parent, false);
        return new XianXiaHuoDongViewHolder(view);
    }

    private class XianXiaHuoDongViewHolder extends ItemViewHolder {
        ImageView imageView;

        XianXiaHuoDongViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_home_huodong_list_image);
            // The image width is the screen width less 32dp, and the height is left to the
            // item_home_huodong_list layout. The image's parent there must be a ConstraintLayout
            // for this cast.
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            int marginLeftRight = DensityUtils.dp2px(context,32);
            lp.width = (int) DensityUtils.getScreenWidth(context) - marginLeftRight;
            imageView.setLayoutParams(lp);
        }

        @Override
        public void bindData(int position) {
            // The position maps straight to the list index, so position 0 is the first item.
            HomeXianXiaHuoDongItem item = items.get(position);
            // Shows a gray placeholder until loading finishes and passes 8 to GlideRoundTransform.
            Glide.with(context)
                    .load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context, 8))
                    .into(imageView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            HomeXianXiaHuoDongItem item = items.get(position);
            XianXiaHuoDongWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }
}
