/*
 * Lays out one behavior category as a block of rows: a title, a header image, one row per behavior
 * and a trailing footer row. getDataCount and getDataViewType fix this order, and
 * createDataViewHolder picks a layout for each type. Each holder reads the shared behaviorType
 * field when it binds or is clicked. Behavior rows map their layout position back to a list index
 * by subtracting the two leading rows. Both the header image and the footer open
 * BehaviorListActivity for the same category.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.http.model.HttpBehaviorType;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.ActivityNavigator;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.spirit.BehaviorListActivity;
import com.ralroria.dilemu.spirit.BehaviorViewHolder;

import java.util.List;

public class BehaviorAdapter extends FooterAdapter {

    /**
     * Distinct ids 1 to 4, returned by getDataViewType and switched on in createDataViewHolder.
     */
    private static final int TYPE_HEADER = 0b00000001;
    private static final int TYPE_TINGYUER_IMAGE = 0b00000010;
    private static final int TYPE_BEHAVIOR = 0b00000011;
    private static final int TYPE_MORE_FOOTER = 0b00000100;

    private Context context;
    private RequestManager requestManager;
    /**
     * The category every row reads. setBehaviorType replaces it but does not itself refresh the
     * list.
     */
    private HttpBehaviorType behaviorType;

    BehaviorAdapter(Context context, HttpBehaviorType behaviorType) {
        this.context = context;
        // One Glide RequestManager bound to the context is reused for every header image load.
        requestManager = Glide.with(context);
        this.behaviorType = behaviorType;
    }

    public void setBehaviorType(HttpBehaviorType behaviorType) {
        this.behaviorType = behaviorType;
    }

    // Title, header image and footer in addition to the behaviors
    @Override
    protected int getDataCount() {
        // A missing category, or one with no behaviors, yields no rows, which hides the title and
        // image too. With 3 behaviors this gives 6 rows: title, image, three behaviors and the
        // footer.
        return (behaviorType == null || behaviorType.behaviors == null || behaviorType.behaviors.size() == 0) ? 0 : behaviorType.behaviors.size() + 3;
    }

    @Override
    protected int getDataViewType(int position) {
        int viewType;
        // Position 0 is the title, 1 is the header image and the last position is the footer.
        // All other positions are behavior rows.
        if (position == 0) {
            viewType = TYPE_HEADER;
        } else if (position == 1) {
            viewType = TYPE_TINGYUER_IMAGE;
        } else if (position == getDataCount() - 1) {
            // This is checked after positions 0 and 1. Whenever rows exist there are at least 4,
            // so the footer index is at least 3 and never collides with the title or image.
            viewType = TYPE_MORE_FOOTER;
        } else {
            viewType = TYPE_BEHAVIOR;
        }
        return viewType;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_header_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else if (viewType == TYPE_TINGYUER_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_ting_yuer_header_img, parent, false);
            viewHolder = new TingYuerImageViewHolder(view);
        } else if(viewType == TYPE_MORE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_behavior_list, parent, false);
            BehaviorItemViewHolder behaviorHolder = new BehaviorItemViewHolder(view);
            // Behavior rows in this block get the pink divider color before any bind.
            behaviorHolder.setDividerColor(context.getResources().getColor(R.color.pink_divider));
            viewHolder = behaviorHolder;
        }
        return viewHolder;
    }


    private class TitleViewHolder extends ItemViewHolder {
        TextView textView;

        TitleViewHolder(View view) {
            super(view);
            textView = (TextView) view;
        }

        @Override
        public void bindData(int position) {
            // A fixed title string; nothing is read from behaviorType.
            textView.setText("听育儿");
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }

    private class TingYuerImageViewHolder extends ItemViewHolder {
        ImageView imageView;

        TingYuerImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_tingyuer_image);
            // The image spans the screen width less 30dp at a 1035:360 ratio, so a 1035px width
            // gives a 360px height.
            int width = (int) (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30));
            int height = width * 360 / 1035;
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            imageView.setLayoutParams(layoutParams);
        }

        @Override
        public void bindData(int position) {
            // This row only exists when getDataCount found behaviors, so behaviorType is non-null
            // here.
            requestManager.load(behaviorType.imageUrl)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(imageView);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int position) {
            // Passes the category id, image URL and name under the same three keys the footer
            // uses, so both rows open the same list screen.
            Bundle bundle = new Bundle();
            bundle.putInt("extra_type_id", behaviorType.id);
            bundle.putString("extra_type_url", behaviorType.imageUrl);
            bundle.putString("extra_name", behaviorType.name);
            ActivityNavigator.startActivity(view.getContext(), BehaviorListActivity.class, bundle);
        }
    }

    private class BehaviorItemViewHolder extends BehaviorViewHolder {
        BehaviorItemViewHolder(View view) {
            super(view);
        }

        @Override
        protected HttpBehavior getBehavior() {
            // Skip the title row and the header image
            int position = getLayoutPosition() - 2;
            // With 3 behaviors, layout positions 2 to 4 map to indices 0 to 2. The footer at
            // position 5 has its own holder type and never reaches here.
            return behaviorType.behaviors.get(position);
        }

        @Override
        public void bindData(int position) {
            // Ignores the position argument and calls BehaviorViewHolder's own no-argument
            // bindData.
            bindData();
        }

        @Override
        public void onItemClick(View view, int position) {
            openDetail();
        }
    }

    private class FooterViewHolder extends ItemViewHolder {

        FooterViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View v, int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_type_id", behaviorType.id);
            bundle.putString("extra_type_url", behaviorType.imageUrl);
            bundle.putString("extra_name", behaviorType.name);
            ActivityNavigator.startActivity(v.getContext(), BehaviorListActivity.class, bundle);
        }
    }

}
