/*
 * Shows a short row of recommended videos followed by one "more" tile named after the current tag,
 * which is looked up once from the Intelli_tag string array by tagIndex. getItemCount adds one
 * slot past the videos. bindItem and the click handler both treat position == videos.size() as
 * that tile, and so is every position when there are no videos. Clicks go to an optional listener:
 * onItemClick with the position for a video, or onMoreClick with the tag index and name for the
 * tile.
 */
package com.ralroria.dilemu.intelli.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.List;

/**
 * 最后一项展示为 更多，点击更多回调 onMoreClick（）
 */
public class RecommendVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HttpVideoListItem> videos;
    public OnRecommendClickListener listener;
    /**
     * Stays null when tagIndex is outside Intelli_tag's bounds, and the more tile then shows no
     * title.
     */
    private String tagName;

    /**
     * Index into Intelli_tag, also passed back through onMoreClick.
     */
    private int tagIndex;//当前tag的索引值

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((RecommendVideoHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * @param tagIndex 当前tag的索引值
     */
    public RecommendVideoAdapter(Context context, int tagIndex, List<HttpVideoListItem> videos) {
        this.context = context;
        // An empty list is stored as null so one null check covers both cases; the argument itself
        // must not be null, since size() is called on it.
        if (videos.size() == 0) {
            this.videos = null;
        } else {
            this.videos = videos;
        }
        this.tagIndex = tagIndex;
        String[] stringArray = context.getResources().getStringArray(R.array.Intelli_tag);
        if (tagIndex >= 0 && tagIndex < stringArray.length) {
            this.tagName = stringArray[tagIndex];
        }
    }

    public RecommendVideoHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_recommend_video, parent, false);
        return new RecommendVideoHolder(itemView);
    }

    public void bindItem(RecommendVideoHolder holder, int position) {
        // The more tile gets a fixed drawable, the window background colour, 5 dp padding on each
        // side and a visible "更多 >" label.
        if (videos == null || position == videos.size()) {
            holder.cover.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_video_bg));
            holder.cover.setBackgroundColor(ContextCompat.getColor(context, R.color.window_bg));
            int padding = DensityUtils.dipToPx(context, 5);
            holder.cover.setPadding(padding, padding, padding, padding);
            holder.title.setText(tagName);
            holder.label.setText("更多 >");
            holder.label.setVisibility(View.VISIBLE);
        } else {
            HttpVideoListItem item = videos.get(position);
            // Appends an OSS image-processing query to the URL to request a resized, lower-quality
            // cover.
            String url = item.imageUrl + "?x-oss-process=image/resize,m_fixed,h_152,w_270/interlace,1/quality,Q_50";
            Glide.with(context).load(url).placeholder(R.drawable.default_gray_place_holder)
                    .into(holder.cover);
            holder.title.setText(item.title);
            holder.label.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Always one extra slot for the more tile; 4 videos give 5 positions, and position 4 is
        // the tile.
        return videos == null ? 1 : videos.size() + 1;
    }

    class RecommendVideoHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        TextView label;

        RecommendVideoHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_video);
            title = (TextView) itemView.findViewById(R.id.tv_recommend_video_title);
            label = (TextView) itemView.findViewById(R.id.tv_recommend_label);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Both the listener and the position are read at click time, so the
                        // listener can be set after holders exist and the position matches the
                        // holder's current slot.
                        int position = getLayoutPosition();
                        if (videos == null || position == videos.size()) {
                            listener.onMoreClick(tagIndex, tagName);
                        } else {
                            listener.onItemClick(position, v);
                        }
                    }
                }
            });
        }
    }

    public void setListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for taps: a video row reports its position and view, the more tile reports the tag
     * index and name.
     */
    public interface OnRecommendClickListener {

        void onItemClick(int position, View v);

        void onMoreClick(int tagIndex, String tagName);
    }
}
