/*
 * Lists videos as rows with a screen-width 16:9 cover, a duration, a title, an optional play icon
 * and a coloured product-status badge, and tapping a row opens the player. Rows map one-to-one
 * onto the stored list, which addItems grows and clearItems empties in place. The cover size is
 * computed once in the constructor and applied to each new holder.
 */
package com.ralroria.dilemu.intelli.adapter;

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
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

public class VideoListAdapter extends FooterAdapter {


    private Context context;

    private RequestManager glide;

    private float itemWidth;
    private float itemHeight;
    /**
     * Null until the first addItems; the first list is kept by reference and later batches are
     * appended into it.
     */
    private List<HttpVideoListItem> items;


    public VideoListAdapter(Context context) {
        this.context = context;
        this.glide = Glide.with(context);
        itemWidth = DensityUtils.getScreenWidth(context);
        // Float arithmetic keeps the 16:9 ratio; a 1080 px width gives 607.5, cast to 607 for the
        // cover.
        itemHeight = itemWidth / 1920 * 1080;

    }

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
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoListHolder(itemView);
    }

    private class VideoListHolder extends ItemViewHolder {

        private ImageView cover;
        private TextView duration;
        private TextView title;
        private TextView status;
        private ImageView playIcon;

        VideoListHolder(View itemView) {
            super(itemView);
            // The params type has to match the cover's parent layout, here a ConstraintLayout;
            // each holder builds its own.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams((int) itemWidth, (int) itemHeight);
            duration = (TextView) itemView.findViewById(R.id.tv_video_duration);
            cover = (ImageView) itemView.findViewById(R.id.iv_video_preview);
            cover.setLayoutParams(params);
            title = (TextView) itemView.findViewById(R.id.tv_video_title);
            status = (TextView) itemView.findViewById(R.id.tv_video_status);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play_icon);
        }


        @Override
        public void bindData(int position) {
            HttpVideoListItem item = items.get(position);

            // No disk cache strategy is set here, so Glide's default applies.
            glide.load(OssImageUrl.appendFixedHeight404Url(item.imageUrl)).placeholder(R.drawable.default_gray_place_holder).into(cover);
            if (item.duration > 0) {
                duration.setVisibility(View.VISIBLE);
                duration.setText(DateUtils.format(item.duration * 1000, "mm:ss"));
            } else {
                duration.setVisibility(View.GONE);
            }
            title.setText(item.title);
            // The play icon shows for any nonzero guessType.
            playIcon.setVisibility(item.guessType == 0 ? View.GONE : View.VISIBLE);

            // A status of 0 gives the "无材料包" badge and 1 gives "即将推出"; any other value, negatives
            // included, gives "有材料包". Every branch sets the background, text colour and text, so a
            // reused row keeps nothing from its last item.
            if (item.productStatus == 0) {
                status.setBackgroundResource(R.drawable.bg_product_status_none);
                status.setTextColor(context.getResources().getColor(R.color.product_none));
                status.setText("无材料包");
            } else if (item.productStatus == 1) {
                status.setBackgroundResource(R.drawable.bg_product_status_prepare);
                status.setTextColor(context.getResources().getColor(R.color.product_prepare));
                status.setText("即将推出");
            } else {
                status.setBackgroundResource(R.drawable.bg_product_status_sale);
                status.setTextColor(context.getResources().getColor(R.color.product_sale));
                status.setText("有材料包");
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Uses the position argument directly as the list index.
            VideoPlayActivity.start(context, items.get(position).id, items.get(position).title);
        }
    }

}
