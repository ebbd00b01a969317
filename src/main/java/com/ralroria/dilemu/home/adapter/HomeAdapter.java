/*
 * Drives the home screen's short preview list: a header row, at most two items and a trailing
 * footer row, all served as rows of a FooterAdapter. getDataCount fixes how many rows exist, and
 * getDataViewType maps each position to header, item or footer. createDataViewHolder then uses
 * that type to pick a layout and holder. Item rows read the shared items list offset by one for
 * the header, and tapping the footer opens the full list screen.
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
import com.ralroria.dilemu.home.HomeYuErDaXiaoShiListActivity;
import com.ralroria.dilemu.home.YuErDaXiaoShiWebActivity;
import com.ralroria.dilemu.http.model.HomeYuErDaXiaoShiItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class HomeAdapter extends FooterAdapter {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_MORE_FOOTER = 3;

    private Context context;
    private List<HomeYuErDaXiaoShiItem> items;
    private RequestManager glide;
    /**
     * Side of each square item image in pixels, computed once in the constructor from the screen
     * width.
     */
    private int itemWidth;

    public HomeAdapter(Context context, List<HomeYuErDaXiaoShiItem> items) {
        this.context = context;
        this.glide = Glide.with(context);
        this.items = items;
        // Two images share the screen width after 34dp of spacing is removed; if the screen is
        // 1080px and 34dp converts to 102px, each image is (1080 - 102) / 2 = 489px.
        itemWidth = ((int) DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 34F)) / 2;
    }

    /**
     * Replaces the list reference only; the new row count shows up on the next getDataCount call,
     * and refreshing the view is left to the caller.
     */
    public void setItems(List<HomeYuErDaXiaoShiItem> items) {
        this.items = items;
    }

    @Override
    protected int getDataCount() {
        // Row count includes header and footer: a null list gives 0 rows, and 1 item gives 1 + 2 =
        // 3. Any list of 3 or more gives 4 rows (header, two items, footer), so items past the
        // second are never shown. An empty list still gives 2 rows.
        int size = 0;
        if (items != null){
            if (items.size()>2){
                size = 4;
            }else {
                if (items != null){
                    size = items.size()+2;
                }
            }
        }
        return size;
    }

    @Override
    protected int getDataViewType(int position) {
        int type = TYPE_ITEM;
        if (position == 0){
            type = TYPE_HEADER;
        }else if (position == getDataCount() - 1){
            // the last row is always the footer, even when fewer than two items exist
            type = TYPE_MORE_FOOTER;
        }
        return type;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup root, int viewType) {
        ItemViewHolder holder;
        // The type from getDataViewType picks the layout; any type other than header or footer
        // falls through to the item layout.
        if (viewType == TYPE_HEADER){
            final View item = LayoutInflater.from(context).inflate(R.layout.item_home_header_title, root, false);
            holder = new HeaderHolder(item);
        } else if (viewType == TYPE_MORE_FOOTER){
            final View item = LayoutInflater.from(context).inflate(R.layout.item_home_footer, root, false);
            holder = new FooterHolder(item);
        }  else {
            final View item = LayoutInflater.from(context).inflate(R.layout.item_home_yuer_event, root, false);
            holder = new EventHolder(item);
        }
        return holder;
    }

    private class EventHolder extends ItemViewHolder {
        ImageView image;
        TextView title;

        EventHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_home_yuer_event_image);
            title = itemView.findViewById(R.id.tv_item_home_yuer_event_title);
            // Forces the image to an itemWidth square; the cast requires the image's parent in the
            // item layout to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            image.setLayoutParams(params);
        }


        @Override
        public void bindData(int position) {
            // Position 0 is the header, so item rows at positions 1 and 2 read items 0 and 1.
            HomeYuErDaXiaoShiItem item = items.get(position - 1);
            title.setText(item.title);
            glide.load(item.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .transform(new GlideRoundTransform(context,8))
                    .into(image);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
            // Uses the same one-row offset as bindData so a tap opens the item that was shown.
            HomeYuErDaXiaoShiItem item = items.get(position - 1);
            YuErDaXiaoShiWebActivity.start(context,item.webUrl,item.title,item.imageUrl,item.id);
        }
    }

    private class HeaderHolder extends ItemViewHolder {
        TextView headerText;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The whole header row is cast, so the header layout's root view must itself be a
            // TextView.
            headerText = (TextView) itemView;
            int margin = DensityUtils.dp2px(context, 4F);
            // Sets 4dp left padding and zero right padding while keeping the layout's own top and
            // bottom padding.
            headerText.setPadding(margin,headerText.getPaddingTop(),0,headerText.getPaddingBottom());
        }

        @Override
        public void bindData(int position) {
            headerText.setText("熊孩子系列");
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {

        }
    }

    private class FooterHolder extends ItemViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
            // The footer ignores its position and opens the full list screen.
            ActivityNavigator.startActivity(context,HomeYuErDaXiaoShiListActivity.class);
        }
    }
}
