/*
 * Supplies one row per list item to a FooterAdapter, each row inflated from the
 * item_home_huodong_list layout. The list can be replaced wholesale or appended to.
 */
package com.ralroria.dilemu.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HomeTingYuErItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;

import java.util.List;

public class TingYuErAdapter extends FooterAdapter {
    private List<HomeTingYuErItem> items;

    private Context context;

    public TingYuErAdapter(Context context, List<HomeTingYuErItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<HomeTingYuErItem> items) {
        this.items = items;
    }

    public void addItems(List<HomeTingYuErItem> items){
        // Appends into the current list, so a non-null list must have been set first, and the
        // caller's list object grows as well.
        this.items.addAll(items);
    }

    @Override
    public int getDataCount() {
        // A null list yields 0 rows.
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup root, int viewType) {
        final View item = LayoutInflater.from(context).inflate(R.layout.item_home_huodong_list, root, false);
        return new TingYuErHolder(item);
    }

    private class TingYuErHolder extends ItemViewHolder {

        TingYuErHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void bindData(int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {
            HomeTingYuErItem item = items.get(position);
        }

        @Override
        public void onItemClick(View v, int position) {
        }
    }
}
