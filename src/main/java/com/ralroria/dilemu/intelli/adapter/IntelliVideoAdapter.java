/*
 * Shows a plain list of video rows without a header, each sized to the full screen width at 16:9,
 * and tapping a row opens the player. Rows map one-to-one onto the stored list, so the adapter
 * position is used directly as the list index. clearItems empties the list and addItems refills
 * it, and the same list object is kept throughout.
 */
package com.ralroria.dilemu.intelli.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

public class IntelliVideoAdapter extends FooterAdapter {

    private RequestManager glide;

    private Context context;

    private float itemWidth;
    private float itemHeight;

    /**
     * Null until the first addItems; the first list is kept by reference and later batches are
     * appended into it.
     */
    private List<HttpVideoListItem> items;

    public IntelliVideoAdapter(Context context) {
        this.context = context;
        this.glide = Glide.with(context);
        itemWidth = DensityUtils.getScreenWidth(context);
        // 16:9 preview height for the full screen width
        itemHeight = itemWidth / 1920 * 1080;

    }

    /**
     * Empties the list in place instead of dropping it, so the next addItems appends into the same
     * object; does nothing before the first addItems.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    public void addItems(List<HttpVideoListItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    @Override
    protected int getDataCount() {
        // No header here, so the count equals the list size and positions are list indices.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelli_child, parent, false);
        return new IntelliVideoHolder(itemView);
    }

    private class IntelliVideoHolder extends ItemViewHolder {

        private ImageView cover;
        private TextView duration;
        private TextView title;
        private TextView titleEnglish;
        private RelativeLayout topRl;

        /**
         * One LayoutParams object per holder, applied to both the top container and the cover.
         */
        private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) itemWidth, (int) itemHeight);

        IntelliVideoHolder(View itemView) {
            super(itemView);
            topRl= (RelativeLayout) itemView.findViewById(R.id.top_rl);
            topRl.setLayoutParams(params);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            cover = (ImageView) itemView.findViewById(R.id.iv_intelli_video_preview);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            titleEnglish = (TextView) itemView.findViewById(R.id.tv_name_english);
            cover.setLayoutParams(params);
        }


        @Override
        public void bindData(int position) {
            HttpVideoListItem item = items.get(position);

            // The cover URL goes through OssImageUrl.appendFixedHeight404Url, is cached with
            // DiskCacheStrategy.SOURCE and shows the grey placeholder while loading.
            glide.load(OssImageUrl.appendFixedHeight404Url(item.imageUrl)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.default_gray_place_holder).into(cover);
            if (item.duration > 0) {
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateUtils.format(item.duration * 1000, "mm:ss"));
            } else {
                duration.setVisibility(View.GONE);
            }
            title.setText(items.get(position).title);
            // TextUtils.isEmpty covers both null and "", so rows without an English title hide
            // that line instead of leaving a blank row.
            if (!TextUtils.isEmpty(item.titleEnglish)) {
                titleEnglish.setVisibility(View.VISIBLE);
                titleEnglish.setText(item.titleEnglish);
            } else {
                titleEnglish.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Uses the position argument directly as the list index.
            VideoPlayActivity.start(context, items.get(position).id,
                    items.get(position).title);
        }
    }
}
