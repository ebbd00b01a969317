/*
 * Builds a vertical list with a fixed-height banner tile at position 0, one row per video, and a
 * search tile at the last position, and each kind opens a different screen when tapped.
 * getDataCount and getDataViewType together define this layout. With 3 videos the count is 5:
 * position 0 is the header, positions 1 to 3 show items 0 to 2, and position 4 is the search tile.
 * Video rows share the screen-width, 16:9 size computed once in the constructor, and they subtract
 * one from the position to skip the header. Items from every addItems call pile up in one list.
 */
package com.ralroria.dilemu.intelli.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.intelli.EightIntelligentActivity;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.intelli.VideoSearchActivity;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * Header at the top, video items in between, search entry at the bottom.
 */
public class IntelliMixedAdapter extends FooterAdapter {

    /**
     * Types returned for the first and last positions; every other position takes FooterAdapter's
     * default type, and createDataViewHolder treats any type other than these two as a video row.
     */
    private static final int TYPE_HEADER = 0x01;
    private static final int TYPE_SEARCH = 0x02;

    private RequestManager glide;

    private Context context;

    /**
     * Full screen width and the matching 16:9 height in pixels; a 1080 px wide screen gives 1080 /
     * 1920 * 1080 = 607.5, which becomes 607 where it is cast to int.
     */
    private float itemWidth;
    private float itemHeight;

    /**
     * Null until the first addItems call; the first list passed in is kept by reference and later
     * batches are appended to it, so the caller's list is changed too.
     */
    private List<HttpVideoListItem> items;

    public IntelliMixedAdapter(Context context, RequestManager glide) {
        this.glide = glide;
        this.context = context;
        itemWidth = DensityUtils.getScreenWidth(context);
        // Float division keeps the fraction; in integer arithmetic 1080 / 1920 would give 0.
        itemHeight = itemWidth / 1920 * 1080;
    }

    public void addItems(List<HttpVideoListItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    /**
     * The stored list is cast, so the first list given to addItems must be an ArrayList or this
     * throws ClassCastException; it returns null before any items are added.
     */
    public ArrayList<HttpVideoListItem> getItems() {
        return (ArrayList<HttpVideoListItem>) this.items;
    }

    @Override
    protected int getDataCount() {
        // With no list only the header row exists; otherwise the header and search rows wrap the
        // videos, so an empty list still gives 2 rows, header then search.
        return items == null ? 1 : items.size() + 2;
    }

    @Override
    protected int getDataViewType(int position) {
        // The header test comes first, so when the count is 1, position 0 is the header even
        // though it is also the last position.
        return position == 0 ? TYPE_HEADER : position == getDataCount() - 1 ? TYPE_SEARCH : super.getDataViewType(position);
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (viewType == TYPE_HEADER) {
            ImageView itemView = new ImageView(context);
            holder = new IntelliHeaderHolder(itemView);
        } else if (viewType == TYPE_SEARCH) {
            ImageView itemView = new ImageView(context);
            holder = new IntelliSearchHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelli_child, parent, false);
            holder = new IntelliVideoItemHolder(itemView);
        }
        return holder;
    }


    private class IntelliVideoItemHolder extends ItemViewHolder {

        private ImageView cover;
        private TextView duration;
        private TextView title;
        private TextView titleEnglish;
        private RelativeLayout topRl;

        /**
         * One LayoutParams object per holder, shared by the top container and the cover so both
         * take the screen-width 16:9 size.
         */
        private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);

        IntelliVideoItemHolder(View itemView) {
            super(itemView);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            titleEnglish = (TextView) itemView.findViewById(R.id.tv_name_english);
            topRl = (RelativeLayout) itemView.findViewById(R.id.top_rl);
            topRl.setLayoutParams(params);
            cover = (ImageView) itemView.findViewById(R.id.iv_intelli_video_preview);
            cover.setLayoutParams(params);
        }


        @Override
        public void bindData(int position) {
            // position 0 is the header
            HttpVideoListItem item = items.get(position - 1);
            glide.load(OssImageUrl.appendFixedHeight404Url(item.imageUrl)).placeholder(R.drawable.default_gray_place_holder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(cover);
            title.setText(item.title);
            titleEnglish.setText(item.titleEnglish);
            // Visibility is set in both branches because holders are reused; zero or a negative
            // duration hides the label, otherwise duration times 1000 is formatted with the mm:ss
            // pattern.
            if (item.duration > 0) {
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateUtils.format(item.duration * 1000, "mm:ss"));
            } else {
                duration.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Reads the holder's current layout position instead of the position argument, minus
            // one for the header row.
            HttpVideoListItem item = items.get(getLayoutPosition() - 1);
            VideoPlayActivity.start(context, item.id, item.title);
        }
    }


    private class IntelliHeaderHolder extends ItemViewHolder {

        IntelliHeaderHolder(View itemView) {
            super(itemView);
            // The banner fills the width at a fixed 202 dp height, converted to pixels by
            // DensityUtils.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dipToPx(context, 202)));
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            ActivityNavigator.startActivity(view.getContext(), EightIntelligentActivity.class);
        }
    }

    private class IntelliSearchHolder extends ItemViewHolder {

        IntelliSearchHolder(View itemView) {
            super(itemView);
            // The search tile is as tall as a video row, and its static drawable is loaded once
            // here instead of in bindData.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) itemHeight);
            ImageView imageView = (ImageView) itemView;
            imageView.setLayoutParams(params);
            glide.load(R.drawable.bg_video_discover).into(imageView);
        }

        @Override
        public void bindData(int position) {
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            ActivityNavigator.startActivity(view.getContext(), VideoSearchActivity.class);
        }
    }

}
