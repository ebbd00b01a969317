/*
 * Shows the comment rows nested in one timeline row and adds a trailing "more" row once the count
 * passes ten. updateComments sets the list, the count and the owning position; addComment changes
 * only the count and notifies an insertion. position records which timeline owns the comments, so
 * the more row can pass that timeline to the parent adapter's listener. Names come from
 * FamilyStore when a comment has no role name.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.dao.FamilyStore;
import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;

import java.util.List;

class CommentAdapter extends FooterAdapter {

    /**
     * Held by reference; addComment expects the caller to have already appended the new comment to
     * this same list.
     */
    private List<HttpComment> comments;
    private TimelineAdapter timelineAdapter;

    private int commentCount;
    /**
     * Index into timelineAdapter.timelines of the owning timeline; the more row click uses it.
     */
    private int position;

    private boolean isDaily;

    CommentAdapter(Context context, boolean isDaily, TimelineAdapter timelineAdapter) {
        this.timelineAdapter = timelineAdapter;
        this.isDaily = isDaily;
    }

    public void updateComments(List<HttpComment> comments, int commentCount, int position) {
        this.comments = comments;
        this.commentCount = commentCount;
        this.position = position;
        notifyDataSetChanged();
    }

    /**
     * Notifies an insert at the last index of the shared list. Nothing is notified when the list
     * is null or empty, so the first comment must arrive through updateComments.
     */
    public void addComment(int commentCount, int position) {
        this.commentCount = commentCount;
        this.position = position;
        if (comments == null || comments.size() == 0) {
            return;
        }
        notifyItemInserted(comments.size() - 1);
    }

    // at most 10 comments plus a "more" row
    @Override
    protected int getDataCount() {
        // For example, commentCount 15 gives 11 rows, with row 10 as the more row; rows 0 to 9
        // read comments, so the list must then hold at least ten. commentCount 3 with three
        // comments gives 3 rows.
        return comments == null ? 0 : commentCount > 10 ? 11 : comments.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        return new CommentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_list, null));
    }

    private class CommentViewHolder extends ItemViewHolder {

        TextView nameText;
        TextView contentText;
        TextView moreText;

        CommentViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_comment_content);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
        }

        @Override
        public void bindData(int position) {
            if (position == 10) {
                nameText.setVisibility(View.GONE);
                contentText.setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
            } else {
                nameText.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.GONE);
                HttpComment comment = comments.get(position);
                if (TextUtils.isEmpty(comment.roleName)) {
                    // The name found is written back into the comment, so later binds skip the
                    // lookup.
                    comment.roleName = FamilyStore.getMemberDisplayName(timelineAdapter.currentFamily.getId(), comment.userId);
                }
                nameText.setText(comment.roleName + "：");
                contentText.setText(comments.get(position).text);
            }
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void onItemClick(View view, int i) {
            // Only the more row reacts to clicks.
            if (i == 10) {
                timelineAdapter.listener
                        .onItemTouchUp(CommentAdapter.this.position,
                                timelineAdapter.timelines.get(CommentAdapter.this.position)
                                , isDaily);
            }
        }
    }


}
