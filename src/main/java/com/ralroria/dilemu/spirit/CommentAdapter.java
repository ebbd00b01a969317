/*
 * Backs a comment list that sits under a footer-aware base adapter: getDataCount and
 * createDataViewHolder supply the data rows, and each CommentViewHolder binds one
 * HttpBehaviorComment. Comments arrive in pages through addComments. A newly posted comment is put
 * at the top by addComment, and removeComment drops a row after a deletion. Delete taps report the
 * row's layout position, and getCommentId maps that same position to the comment's id.
 */
package com.ralroria.dilemu.spirit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends FooterAdapter {

    private List<BehaviorCommentListResponse.HttpBehaviorComment> comments;
    private OnItemClickListener listener;

    @Override
    protected int getDataCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setOnCommentDeleteListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first call adopts the given list itself, and later calls append into that same list, so
     * the first caller's list is mutated. No notify is sent here.
     */
    public void addComments(List<BehaviorCommentListResponse.HttpBehaviorComment> comments) {
        if(this.comments == null) {
            this.comments = comments;
        } else {
            this.comments.addAll(comments);
        }
    }
    public void addComment(int id, String content) {
        BehaviorCommentListResponse.HttpBehaviorComment comment = new BehaviorCommentListResponse.HttpBehaviorComment();
        comment.comment = content;
        comment.id = id;
        // The server supplies only the id, so the time is the local clock in milliseconds, which
        // is the unit bindData hands to DateUtils.format.
        comment.time = System.currentTimeMillis();
        if(comments == null) {
            comments = new ArrayList<>();
            comments.add(comment);
            notifyDataSetChanged();
        } else {
            // New comments go first. Example: with 3 rows, the insert makes 4, and rows 1 to 3 are
            // rebound.
            comments.add(0, comment);
            notifyItemInserted(0);
            notifyItemRangeChanged(1, getDataCount() - 1);
        }
    }

    public void removeComment(int position) {
        comments.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row after the removed one. Example: removing position 1 from 5 rows leaves
        // 4, so rows 1 to 3 are rebound.
        notifyItemRangeChanged(position,  getDataCount() - position);
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spirit_comment, parent, false);
        return new CommentViewHolder(view);
    }

    /**
     * Position indexes the comment list directly, the same index a delete tap reports.
     */
    public int getCommentId(int position) {
        return comments.get(position).id;
    }

    private class CommentViewHolder extends ItemViewHolder {
        TextView timeText;
        TextView contentText;
        TextView deleteText;

        CommentViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView)itemView.findViewById(R.id.tv_comment_time);
            contentText = (TextView)itemView.findViewById(R.id.tv_comment);
            deleteText = (TextView)itemView.findViewById(R.id.tv_comment_delete);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete taps go through onItemClick with the layout position. There is no
                    // null check, so the listener must be set before rows are shown.
                    listener.onItemClick(getLayoutPosition(), v);
                }
            });
        }

        @Override
        public void bindData(int position) {
            BehaviorCommentListResponse.HttpBehaviorComment comment = comments.get(position);
            String time = DateUtils.format(comment.time, "yyyy-MM-dd HH:mm");
            timeText.setText(time);
            contentText.setText(comment.comment);
        }

        /**
         * Row taps do nothing; only the delete text reacts.
         */
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }
    }
}
