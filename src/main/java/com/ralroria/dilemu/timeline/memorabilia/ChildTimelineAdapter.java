/*
 * Feeds a RecyclerView with one row per Child: the avatar is loaded by Glide from its URL, the
 * name is shown as is, and the age text comes from DateUtils.formatAge applied to the birthday.
 * onCreateViewHolder inflates the row, ChildHolder looks up its three views once, and
 * onBindViewHolder fills them from the list entry at that position.
 */
package com.ralroria.dilemu.timeline.memorabilia;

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
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.model.Child;

import java.util.List;

/**
 * Lists children with avatar, name and age. Taps are reported with the tapped position through
 * OnItemClickListener.
 */
public class ChildTimelineAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Child> children;
    public OnItemClickListener itemClickListener;

    public ChildTimelineAdapter(Context context, List<Child> children) {
        this.context = context;
        this.children = children;
    }

    /**
     * Swaps only the list reference and calls no notify method, so the caller must refresh the
     * RecyclerView itself; a null list makes getItemCount return 0.
     */
    public void setChildren(List<Child> children) {
        this.children = children;
    }

    @Override
    public int getItemCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChildHolder instances.
        bindChildHolder((ChildHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    public ChildHolder createChildHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_timeline_child_list, parent, false);
        return new ChildHolder(itemView);
    }

    public void bindChildHolder(ChildHolder holder, int position) {
        // RecyclerView keeps position below getItemCount, so it indexes the current list directly.
        final Child child = children.get(position);
        Glide.with(context)
                .load(child.getAvatarUrl())
                .into(holder.avatarView);
        holder.nameView.setText(child.getName());
        holder.ageView.setText(DateUtils.formatAge(child.getBirthday()));
    }

    class ChildHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView ageView;

        public ChildHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_child_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_child_name);
            ageView = (TextView) itemView.findViewById(R.id.tv_child_age);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time, not captured in the constructor, so
                        // a recycled holder reports the row it shows now; with no listener set the
                        // tap is ignored.
                        itemClickListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
