/*
 * Feeds a looping image banner. The RecyclerView is told there are Integer.MAX_VALUE rows, and
 * each row position is wrapped onto the current item list with a modulo, both when an image is
 * bound and when a row is clicked. The view holder is an inner class, so it reads the adapter's
 * context, items and clickListener directly. Changes made through setItems or
 * setOnItemClickListener are therefore seen by every holder on its next bind or click.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralroria.banner.BannerLayout;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;

import java.util.List;

public class BannerImageAdapter extends RecyclerView.Adapter<BannerImageAdapter.BannerImageViewHolder> {

    private Context context;
    private List<HomeXianXiaHuoDongItem> items;

    /**
     * 点击事件监听
     */
    private BannerLayout.OnBannerItemClickListener clickListener;

    BannerImageAdapter(Context context, List<HomeXianXiaHuoDongItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(BannerLayout.OnBannerItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public BannerImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BannerImageViewHolder holder, int position) {
        bindImage(holder, position);
    }

    public BannerImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);

        return new BannerImageViewHolder(view);
    }

    public void bindImage(BannerImageViewHolder holder, int position) {
        // With no items there is nothing to wrap onto, and the modulo below would divide by zero,
        // so the row is left unbound.
        if(items == null || items.isEmpty()) {
            return;
        }

        // Maps the unbounded adapter position onto the list: with 3 items, position 7 gives 7 % 3
        // = 1, the second item.
        position = position % items.size();
        String url = items.get(position).imageUrl;
        ImageView imageview = holder.imageView;
        Glide.with(context).load(url).transform(new GlideRoundTransform(context,8)).into(imageview);
    }

    public HomeXianXiaHuoDongItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        // Effectively endless so the banner can keep looping
        return Integer.MAX_VALUE;
    }

    /**
     * Only swaps the list reference. It does not itself refresh rows that are already bound.
     */
    public void setItems(List<HomeXianXiaHuoDongItem> items) {
        this.items = items;
    }

    class BannerImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        BannerImageViewHolder(View itemView) {
            super(itemView);
            // The root of the inflated item_image layout must itself be an ImageView, or this cast
            // throws.
            imageView = (ImageView) itemView;
            // Width is the screen width less 48dp. The height keeps a 1005:566 ratio, so a 1000px
            // width gives 1000 * 566 / 1005 = 563 after integer division.
            int width = (int) DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context,48);
            int height = width * 566 / 1005;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            itemView.setLayoutParams(layoutParams);
            itemView.setFocusable(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (items == null || items.isEmpty()) {
                        return;
                    }
                    // Uses the same modulo as bindImage, so the listener receives the list index
                    // of the clicked image rather than the huge adapter position.
                    int position = getLayoutPosition() % items.size();
                    if (clickListener != null) {
                        clickListener.onItemClick(position);
                    }

                }
            });
        }
    }
}
