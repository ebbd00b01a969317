/*
 * Feeds HttpComment items to a RecyclerView, one row per comment showing the author's name and the
 * text. The list comes from setComments or grows through addComment, which inserts at the top. The
 * item count is 0 while no list is set. The current user's Family is looked up once in the
 * constructor and then used to find display names for comments that have no role name.
 */
package com.ralroria.dilemu.timeline.comment;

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
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.model.Family;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表的Adapter
 */

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private List<HttpComment> comments;
    /**
     * Public and optional; while it is null, taps on rows do nothing.
     */
    public OnItemClickListener itemClickListener;
    private Family family;
    private Context context;

    public CommentAdapter(Context context){
        this.context = context;
        // Read only here, so every name lookup uses the family that was current when the adapter
        // was created.
        family = FamilyStore.getFamilyByCurrentUser(context);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_list,parent,false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        HttpComment comment = comments.get(position);
        // A non-empty roleName is used first; otherwise the name comes from the family's member
        // data by userId. CommentFragment fills in roleName for each loaded comment before handing
        // the list over.
        String name = TextUtils.isEmpty(comment.roleName)?
                FamilyStore.getMemberDisplayName(family.getId(),comment.userId):
                comment.roleName;
        // A full-width colon follows the name, so the name "A" is shown as "A：".
        holder.nameView.setText(name+"："); //设置评论人姓名
        holder.contentView.setText(comment.text);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public void setComments(List<HttpComment> comments) {
        // Keeps the caller's list and does not copy it. addComment inserts into this same list once
        // it is set.
        this.comments = comments;
    }

    public void addComment(HttpComment comment) {
        // When setComments has not been called yet, the first added comment starts a new list.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(0,comment);
        // Notifying only position 0 makes the list add a single new row at the top instead of
        // redrawing every row.
        notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }


    class CommentViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView contentView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_comment_content);
            // A tap goes to the listener's onItemClick. getAdapterPosition() can be NO_POSITION
            // (-1) while the layout changes.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition(),v);
                    }
                }
            });
        }
    }

}
