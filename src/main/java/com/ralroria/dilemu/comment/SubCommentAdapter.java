/*
 * Adapter for the replies under one comment; each row shows the author name, date, content and a
 * floor label. CommentListAdapter gives each comment row one of these and swaps its list through
 * setComments, which does not notify, so the caller must redraw. onItemClick calls onReply with
 * null, so the listener has to work out the target itself.
 */
package com.ralroria.dilemu.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class SubCommentAdapter extends FooterAdapter {
    private static final int PAYLOAD_UNUSED = 10001;

    private Context context;
    private List<Comment> comments;
    private CommentActionListener listener;

    public SubCommentAdapter(Context context, long topicId, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    protected int getDataCount() {
        // Counts only replies; a null list gives 0 rows.
        return comments == null ? 0 : comments.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int data) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cy_comment_sub_list_item, parent, false);
        return new SubCommentViewHolder(view);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    private class SubCommentViewHolder extends ItemViewHolder {
        TextView username;
        TextView date;
        TextView content;
        TextView floor;

        public SubCommentViewHolder(View itemView) {
            super(itemView);
            this.username = (TextView) itemView.findViewById(R.id.tv_cy_sub_username);
            this.date = (TextView) itemView.findViewById(R.id.tv_cy_sub_date);
            this.content = (TextView) itemView.findViewById(R.id.tv_cy_sub_content);
            this.floor = (TextView) itemView.findViewById(R.id.tv_cy_sub_floor);
        }

        @Override
        public void bindData(int position) {
            // Sub comments are shown in reverse order of the list
            Comment comment = comments.get(getDataCount() - position - 1);
            // With no passport the name view is cleared, so it does not keep the text of whatever
            // reply was bound to this holder before.
            if (comment.passport != null) {
                username.setText(comment.passport.nickname);
            } else {
                username.setText("");
            }
            content.setText(comment.content);
            date.setText(DateUtils.formatDate(comment.create_time, "yyyy-MM-dd HH:mm"));
            // The floor follows display position, not list index: with 3 replies, the top row
            // shows comments.get(2) as 1楼 and the bottom row shows comments.get(0) as 3楼.
            floor.setText((position + 1) + "楼");
        }

        /**
         * Partial binds change nothing in these rows.
         */
        @Override
        public void bindData(int position, List<Object> payLoads) {
        }

        @Override
        public void onItemClick(View v, int position) {
            if (listener != null) {
                // No comment is passed; the listener set by CommentListAdapter maps this to the
                // parent comment of its row.
                listener.onReply(null);
            }
        }
    }
}
