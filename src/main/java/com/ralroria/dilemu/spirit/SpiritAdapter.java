/*
 * Shows a header row followed by a grid of behaviors. Position 0 is always the header, and every
 * later position p shows the item at index p - 1. The header holds an image, a text and
 * previous/next arrows whose enabled state comes from setHeader. Each child shows a rounded image,
 * a name and a hidden cause panel that flips in and out when the image is tapped. Arrow taps and
 * name taps go to a SpiritActionListener, and each image tap also sends an analytics label.
 */
package com.ralroria.dilemu.spirit;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.BehaviorStore;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.model.BehaviorModel;
import com.ralroria.dilemu.utils.AnalyticsTracker;
import com.ralroria.dilemu.utils.OssImageUrl;
import com.ralroria.dilemu.views.widgets.Rotate3dAnimation;

import java.util.List;

public class SpiritAdapter extends RecyclerView.Adapter {

    private List<BehaviorModel> items;
    private String headImageUrl;
    private String headText;
    private int headState; //0 no left, 1 no right, 2 both
    private RequestManager glide;
    private SpiritActionListener listener;
    private Context context;
    private int itemWidth;

    public SpiritAdapter(Context context, RequestManager mGlide) {
        this.context = context;
        glide = mGlide;
        // Each child gets half of the screen width left after taking off 32dp and another 12
        // pixels. Example: on a 1080-pixel screen where 32dp is 96 pixels, (1080 - 96 - 12) / 2
        // gives 486.
        itemWidth = (int)DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32) - 12;
        itemWidth = itemWidth / 2;
    }

    /**
     * Only stores the values. The header is bound from them the next time row 0 is bound, so a
     * notify is needed for a change to show.
     */
    public void setHeader(String imageUrl, String text, int state) {
        headImageUrl = imageUrl;
        headText = text;
        headState = state;
    }

    public void setItems(List<BehaviorModel> items){
        this.items = items;
    }

    public BehaviorModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Type 0 is the header and type 1 is a behavior row. onCreateViewHolder and onBindViewHolder
     * branch on the same rule, so the casts there match.
     */
    @Override
    public int getItemViewType(int position){
        if(position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == 0){
            View view = LayoutInflater.from(context).inflate(R.layout.item_spirit_child_head, parent, false);
            holder = new HeadViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_spirit_child, parent, false);
            holder = new ChildViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(position == 0){
            HeadViewHolder vh = (HeadViewHolder) holder;
            glide.load(headImageUrl).into(vh.headImage);
            vh.headText.setText(headText);
            vh.updateArrows(headState);
        } else {
            ChildViewHolder vh = (ChildViewHolder) holder;
            BehaviorModel item = items.get(position - 1);
            glide.load(OssImageUrl.appendFill242x320Url(item.getImageUrl()))
                    .transform(new GlideRoundTransform(context,6))
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(vh.image);
            vh.nameText.setText(item.getName());
            vh.causeText.setText(item.getText());
            // Holders are recycled, so a cover left open or mid-flip on an earlier row is stopped
            // and hidden before new data is shown.
            vh.causeCover.clearAnimation();
            vh.causeCover.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted even when no items are set, so an empty adapter still shows one
        // row.
        return items == null ? 1 : items.size() + 1;
    }

    void setListener(SpiritActionListener listener) {
        this.listener = listener;
    }

    interface SpiritActionListener {
        void onBehaviorClick(BehaviorModel behavior);
        void onNextClick();
        void onPreviousClick();
    }


    private class HeadViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView headText;
        ImageView leftArrow;
        ImageView rightArrow;

        HeadViewHolder(View itemView) {
            super(itemView);
            headImage = (ImageView)itemView.findViewById(R.id.spirit_head_img);
            headText = (TextView)itemView.findViewById(R.id.tv_head_content);
            leftArrow = (ImageView)itemView.findViewById(R.id.iv_left);
            rightArrow = (ImageView)itemView.findViewById(R.id.iv_right);
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onPreviousClick();
                    }
                }
            });
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onNextClick();
                    }
                }
            });
        }

        /**
         * Values other than 0, 1 and 2 leave both arrows as they were.
         */
        private void updateArrows(int state) {
            switch (state) {
                case 0:
                    leftArrow.setEnabled(false);
                    rightArrow.setEnabled(true);
                    break;
                case 1:
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(false);
                    break;
                case 2:
                    leftArrow.setEnabled(true);
                    rightArrow.setEnabled(true);
                    break;
            }

        }

    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameText;
        View causeCover;
        TextView causeText;
        ChildViewHolder(View itemView) {
            super(itemView);
            // The cast needs the RecyclerView's layout manager to produce
            // GridLayoutManager.LayoutParams for views inflated against it, as a GridLayoutManager
            // does.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            image = (ImageView) itemView.findViewById(R.id.iv_behavior);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting one from the layout position skips the header. The label joins
                    // the type name and the behavior text from BehaviorStore with a hyphen.
                    String label = BehaviorStore.getBehaviorTypeName(items.get(getLayoutPosition() - 1).getTypeId()) + "-"
                            + BehaviorStore.getBehaviorText(items.get(getLayoutPosition() - 1).getId());
                    AnalyticsTracker.trackActionClick(context, label);
                    // Visibility is switched before the animation starts, so a second tap during
                    // the flip sees the new state and reverses it.
                    if(causeCover.getVisibility() == View.VISIBLE) {
                        causeCover.setVisibility(View.GONE);
                        collapseCover(causeCover);
                    } else {
                        causeCover.setVisibility(View.VISIBLE);
                        expandCover(causeCover);
                    }
                }
            });
            nameText = (TextView)itemView.findViewById(R.id.tv_behavior_name);
            causeCover = itemView.findViewById(R.id.rv_behavior_cover);
            causeText = (TextView)itemView.findViewById(R.id.tv_behavior_cause_text);
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        // A name tap hands the whole model to the listener, using the same header
                        // offset.
                        listener.onBehaviorClick(items.get(getLayoutPosition()-1));
                    }
                }
            });
        }

        private void expandCover(View view) {
            view.clearAnimation();
            Rotate3dAnimation animation = new Rotate3dAnimation(-90, 0, 0, 40, 0, false);
            // Opening runs for 800 ms, twice as long as the 400 ms close in collapseCover.
            animation.setDuration(800L);
            view.startAnimation(animation);
        }

        private void collapseCover(View view) {
            view.clearAnimation();
            Rotate3dAnimation animation = new Rotate3dAnimation(0, -90, 0, 40, 0, true);
            animation.setDuration(400L);
            view.startAnimation(animation);
        }
    }
}
