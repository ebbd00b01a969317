/*
 * Lists one type's behaviours under a banner row in a footer-capable adapter. Whenever rows exist,
 * row 0 is the header built from headerImageUrl, and each later row shows behaviours[position - 1]
 * through BehaviorViewHolder. The list is held by reference: setBehaviors replaces it and
 * appendBehaviors adds to it. The first page must therefore come through setBehaviors, and callers
 * notify the adapter after either call.
 */
package com.ralroria.dilemu.spirit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpBehavior;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.List;

public class BehaviorWithHeaderAdapter extends FooterAdapter {

    /**
     * View type of the banner row, chosen only for position 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private List<HttpBehavior> behaviors;
    private Context context;
    private String headerImageUrl;
    /**
     * Banner height in pixels, used both as the header row height and as the resize bound in its
     * image request.
     */
    private int imageHeight;

    public BehaviorWithHeaderAdapter(Context context) {
        this.context = context;
        // header height keeps a 690:240 ratio to the width inside 15dp side margins
        imageHeight = (int) ((DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 15) * 2) * 240f / 690f);
    }

    public void setBehaviors(List<HttpBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    public void appendBehaviors(List<HttpBehavior> behaviors) {
        this.behaviors.addAll(behaviors);
    }

    public void setHeaderImageUrl(String url) {
        headerImageUrl = url;
    }

    /**
     * Takes an index into the behaviour list, not an adapter position, so callers subtract one for
     * the header first.
     */
    public HttpBehavior getBehavior(int position) {
        return behaviors.get(position);
    }

    // one extra row for the header image
    @Override
    protected int getDataCount() {
        // Three behaviours give four rows; a null list gives none, so no header shows before data
        // arrives.
        return behaviors == null ? 0 : behaviors.size() + 1;
    }

    @Override
    protected int getDataViewType(int position) {
        if (position == 0) return TYPE_HEADER;
        else return TYPE_ITEM;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        if (viewType == TYPE_HEADER) {
            // The header is a bare ImageView created in code, and HeaderViewHolder sets its size
            // and margins.
            ImageView imageView = new ImageView(context);
            holder = new HeaderViewHolder(imageView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_behavior_list, parent, false);
            holder = new BehaviorRowViewHolder(view);
        }
        return holder;
    }

    private class HeaderViewHolder extends ItemViewHolder {

        private ImageView banner;

        HeaderViewHolder(View itemView) {
            super(itemView);
            banner = (ImageView) itemView;
            // Full width less 15dp on each side, the same margins used to compute imageHeight.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
            int margin =  DensityUtils.dip2px(context, 15);
            lp.setMargins(margin,0,margin,0);
            itemView.setLayoutParams(lp);
        }

        @Override
        public void bindData(int position) {
            String url = headerImageUrl + "?x-oss-process=image/resize,m_mfit,h_" + imageHeight + ",w_" + imageHeight + "/interlace,1/quality,Q_90";
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(banner);

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View v, int position) {
        }
    }

    private class BehaviorRowViewHolder extends BehaviorViewHolder {

        BehaviorRowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected HttpBehavior getBehavior() {
            // Layout position 1 maps to behaviours[0] because the header takes row 0.
            return behaviors.get(getLayoutPosition() - 1);
        }

        @Override
        public void bindData(int position) {
            bindData();
        }

        @Override
        public void onItemClick(View v, int position) {
            openDetail();
        }
    }
}
