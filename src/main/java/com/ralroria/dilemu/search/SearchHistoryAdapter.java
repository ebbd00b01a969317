/*
 * Feeds the history panel's RecyclerView with one text row per stored entry and reports each row
 * click, with its position, to the listener the activity sets. The list given to the constructor
 * is kept as the same object, so clear() empties that list itself, while updateData() swaps in a
 * new one.
 */
package com.ralroria.dilemu.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.model.Category;

import java.util.List;

class SearchHistoryAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<Category> historyList;
    /**
     * Must be set before any row is clicked, since each row's click calls it directly.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    SearchHistoryAdapter(Context context, List<Category> data) {
        inflater = LayoutInflater.from(context);
        historyList = data;
    }

    public void clear() {
        historyList.clear();
        notifyDataSetChanged();
    }

    public void updateData(List<Category> data) {
        historyList = data;
        notifyDataSetChanged();
    }

    public Category getItem(int position) {
        return historyList.get(position);
    }

    public SearchHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_history, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    public void bindHolder(SearchHistoryViewHolder holder, int position) {
        holder.titleView.setText(historyList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return historyList == null ? 0 : historyList.size();
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_history_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position in the current layout, which the
                    // activity uses as the index into historyList through getItem.
                    itemClickListener.onItemClick(getLayoutPosition(), v);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }


    /**
     * The adapter is declared with the raw ViewHolder type, so these overrides delegate to the
     * typed helpers and cast the holder on bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SearchHistoryViewHolder) holder, position);
    }
}
