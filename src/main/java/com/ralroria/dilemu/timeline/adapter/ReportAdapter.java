/*
 * Shows one row per entry of titles. Each row shows its title and the minutes of the growth record
 * whose intelli value equals the row index, in that row's color. setRecords replaces the records
 * but does not notify the list of a change.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;

import java.util.List;

public class ReportAdapter extends FooterAdapter {

    List<HttpTimeline.HttpGrowthRecord> records;
    private String[] titles;
    /**
     * Parallel to titles: colors[i] tints row i, so this array must be at least as long as titles.
     */
    private int[] colors;
    Context context;

    public ReportAdapter(Context context, List<HttpTimeline.HttpGrowthRecord> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecords(List<HttpTimeline.HttpGrowthRecord> records) {
        this.records = records;
    }

    @Override
    protected int getDataCount() {
        return titles.length;
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        return new ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, null));
    }

    /**
     * Linear scan that returns the first match, so later duplicates are ignored, and returns 0
     * when nothing matches. For example, records holding only intelli 1 with 30 minutes give
     * "30分钟" on row 1 and "0分钟" on row 0.
     */
    private int findTimeMinute(List<HttpTimeline.HttpGrowthRecord> records, int recordsType) {
        for (HttpTimeline.HttpGrowthRecord item : records) {
            if (recordsType == item.intelli) {
                return item.timeMinute;
            }
        }
        return 0;
    }

    class ReportViewHolder extends ItemViewHolder {
        TextView recordText;
        TextView recordTimeText;

        public ReportViewHolder(View itemView) {
            super(itemView);
            recordText = (TextView) itemView.findViewById(R.id.record_tv);
            recordTimeText = (TextView) itemView.findViewById(R.id.record_time_tv);
        }

        @Override
        public void bindData(int i) {
            recordText.setText(titles[i]);
            int timeMinute = findTimeMinute(records, i);
            recordTimeText.setText(timeMinute + "分钟");
            recordText.setTextColor(colors[i]);
            recordTimeText.setTextColor(colors[i]);
        }

        @Override
        public void bindData(int i, List<Object> list) {

        }

        @Override
        public void onItemClick(View view, int i) {

        }
    }
}
