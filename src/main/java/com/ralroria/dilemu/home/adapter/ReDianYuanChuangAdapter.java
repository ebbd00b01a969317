/*
 * Turns a list of articles into one wide card per item under a FooterAdapter, each with a rounded
 * image, title, author and date, and opens the item's web page when a card is tapped. The list can
 * be replaced or appended to. Rows map straight to list indexes, with no header offset.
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
import com.ralroria.dilemu.home.ReDianYuanChuangWebActivity;
import com.ralroria.dilemu.http.model.HomeReDianYuanChuangItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class ReDianYuanChuangAdapter extends FooterAdapter {
    private List<HomeReDianYuanChuangItem> items;

    private Context context;
    private int itemWidth;

    public ReDianYuanChuangAdapter(Context context, List<HomeReDianYuanChuangItem> items) {
        this.context = context;
        this.items = items;
        // Image width is the screen width less 30dp; only the width is set here, so the image
        // height comes from the layout.
        itemWidth = (int) DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30F);
    }

    public void setItems(List<HomeReDianYuanChuangItem> items) {
        this.items = items;
    }

    /**
     * Appends in place to the list last given, so that list must be non-null, and the caller's own
     * list object grows too; the view is not refreshed here.
     */
    public void addItems(List<HomeReDianYuanChuangItem> items){
        this.items.addAll(items);
    }

    @Override
    public int getDataCount() {
        // A null list counts as 0 rows rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup root, int viewType) {
        final View item = LayoutInflater.from(context).inflate(R.layout.item_home_kanship, root, false);
        return new ReDianYuanChuangHolder(item);
    }

    private class ReDianYuanChuangHolder extends ItemViewHolder {
        ImageView image;
        TextView title;
        TextView author;
        TextView date;

        ReDianYuanChuangHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_home_ksp_image);
            title  = itemView.findViewById(R.id.tv_item_home_ksp_title);
            // The cast requires the image to sit directly in a ConstraintLayout in the item
            // layout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            params.width = itemWidth;
            image.setLayoutParams(params);
            author  = itemView.findViewById(R.id.tv_item_home_ksp_author);
            date = itemView.findViewById(R.id.tv_item_home_ksp_date);
        }

        @Override
        public void bindData(int position) {
            HomeReDianYuanChuangItem item = items.get(position);
            title.setText(item.title);
            author.setText(item.author);
            // item.time goes through DateUtils with a year-month-day pattern, so the card shows no
            // time of day.
            date.setText(DateUtils.formatDate(item.time, "yyyy-MM-dd"));
            // Each bind loads the image through Glide, with GlideRoundTransform at 10 and a gray
            // placeholder while loading.
            Glide.with(context).load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context,10))
                    .into(image);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
            // No header row here, so position indexes the list directly.
            HomeReDianYuanChuangItem item = items.get(position);
            ReDianYuanChuangWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }


}
