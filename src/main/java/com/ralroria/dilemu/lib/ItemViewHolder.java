/*
 * RecyclerView holder base whose constructor forwards clicks on the whole row to onItemClick. Full
 * binds and payload binds are left to subclasses.
 */
package com.ralroria.dilemu.lib;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(final View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a layout is
                // pending, so onItemClick may receive -1.
                onItemClick(v,getAdapterPosition());
            }
        });
    }

    public abstract void onItemClick(View view, int position);

    public abstract void bindData(int position);

    public abstract void bindData(int position, List<Object> payloads);
}
