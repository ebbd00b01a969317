/*
 * Row holder that builds two nested lists in its constructor: a two-column report grid backed by
 * ReportAdapter, and a comment list backed by a CommentAdapter marked daily. Both are tied to the
 * parent TimelineAdapter. Its bind and click methods have empty bodies, so the nested adapters
 * show only data that is given to them in other ways.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.widgets.layoutmanager.MyLinearLayoutManager;

import java.util.List;

public class GrowthViewHolder extends ItemViewHolder {

    Context context;
    TimelineAdapter adapter;
    TextView timeText;
    TextView contentText;
    RecyclerView reportList;
    TextView startPeopleText;
    RecyclerView commentList;

    RecyclerView.LayoutParams layoutParams;
    CommentAdapter commentAdapter;
    ReportAdapter reportAdapter;

    public GrowthViewHolder(Context context, View itemView, TimelineAdapter adapter) {
        super(itemView);
        this.context = context;
        this.adapter = adapter;
        // The params are kept in a field and applied so the row fills the list width and wraps its
        // height.
        layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        itemView.setLayoutParams(layoutParams);

        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        reportList = (RecyclerView) itemView.findViewById(R.id.recyclerView_report);
        reportList.setLayoutManager(new GridLayoutManager(this.context, 2));

        startPeopleText = (TextView) itemView.findViewById(R.id.tv_start_people);
        commentList = (RecyclerView) itemView.findViewById(R.id.rl_comment);
        // true makes a click on the comment more row report the timeline as daily.
        commentAdapter = new CommentAdapter(this.context, true, adapter);
        commentList.setLayoutManager(new MyLinearLayoutManager(this.context));
        commentList.setAdapter(commentAdapter);

        // Starts with null records; ReportAdapter reads records while binding, so setRecords must
        // be called before its rows bind.
        reportAdapter = new ReportAdapter(this.context, null);
        reportList.setAdapter(reportAdapter);
    }

    @Override
    public void bindData(int position) {

    }

    @Override
    public void bindData(int position, List<Object> payloads) {

    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
