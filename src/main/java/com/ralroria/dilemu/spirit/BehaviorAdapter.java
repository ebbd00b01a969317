/*
 * Shows a list of behavior types in a RecyclerView, one row per BehaviorTypeModel with a rounded
 * cover image loaded through Glide and two text fields. onCreateViewHolder and onBindViewHolder
 * only delegate to the public createHolder and bindHolder, which do the work. The adapter keeps
 * the caller's list by reference. A tap on a row reads the listener field from the holder's click
 * handler at tap time, so the listener can be set or replaced after rows exist.
 */
package com.ralroria.dilemu.spirit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.model.BehaviorTypeModel;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

public class BehaviorAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<BehaviorTypeModel> items;
    private OnItemClickListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter receives was built by createHolder.
        bindHolder((BehaviorTypeViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BehaviorAdapter(Context context, List<BehaviorTypeModel> items) {
        this.context = context;
        this.items = items;
    }


    public BehaviorTypeViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_behavior_list, parent, false);
        return new BehaviorTypeViewHolder(itemView);
    }


    public void bindHolder(BehaviorTypeViewHolder holder, int position) {
        BehaviorTypeModel item = items.get(position);
        // The icon URL is rewritten by OssImageUrl before loading. The gray placeholder shows
        // until the request finishes, and the rounded transform is applied to the loaded image.
        Glide.with(context)
                .load(OssImageUrl.appendFill150x200Url(item.getIconUrl()))
                .placeholder(R.drawable.default_gray_place_holder)
                .transform(new GlideRoundTransform(context, 6))
                .into(holder.cover);
        holder.title.setText(item.getDescription());
        holder.date.setText(item.getImageUrl());

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must refresh the view
     * itself.
     */
    public void setItems(List<BehaviorTypeModel> items) {
        this.items = items;
    }

    public BehaviorTypeModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Empties the shared list in place, so it is also emptied for whoever passed it in. A null
     * list is left as null.
     */
    public void clearItems() {
        if(items != null) {
            items.clear();
        }
    }

    /**
     * A plain tap on a row is forwarded through onItemClick with the row's layout position.
     * Taps are ignored while no listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    class BehaviorTypeViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView title;
        TextView date;

        BehaviorTypeViewHolder(View itemView) {
            super(itemView);
            // Layout params are built in code so every row fills the width, wraps its height and
            // has a 14dp bottom gap, whatever the inflated layout declared.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(itemView.getContext(), 14));
            itemView.setLayoutParams(layoutParams);
            // The same 14dp value, converted to pixels, is applied as padding on all four sides.
            int padding = DensityUtils.dp2px(itemView.getContext(), 14);
            itemView.setPadding(padding, padding, padding, padding);
            cover = (ImageView) itemView.findViewById(R.id.iv_behavior);
            title = (TextView) itemView.findViewById(R.id.tv_behavior_title);
            date = (TextView) itemView.findViewById(R.id.tv_behavior_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }
}
