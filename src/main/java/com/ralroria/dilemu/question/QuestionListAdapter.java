/*
 * Holds the question rows for QuestionListActivity and draws each as question text, creation date,
 * last-update date and an unread dot. Pages arrive through setItems and appendItems, and markRead
 * clears one row's unread flag and redraws that row. The type parameter must be HttpVideoQAItem
 * whenever getVideoId is used.
 */
package com.ralroria.dilemu.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.response.qa.HttpBaseQAItem;
import com.ralroria.dilemu.http.response.qa.HttpVideoQAItem;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.adapter.listener.OnItemClickListener;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.List;

public class QuestionListAdapter<T extends HttpBaseQAItem> extends FooterAdapter {

    /**
     * Null until the first setItems or appendItems call; getDataCount reports 0 meanwhile.
     */
    private List<T> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public QuestionListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * When nothing is held yet, the given list itself is adopted, so later appends grow the
     * caller's list. Otherwise its items are added to the end. Neither path notifies the adapter.
     */
    public void appendItems(List<T> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
    }

    public long getQaId(int position) {
        return items.get(position).id;
    }

    /**
     * Casts the row, so it throws ClassCastException unless the items are HttpVideoQAItem.
     */
    public long getVideoId(int position) {
        return ((HttpVideoQAItem) items.get(position)).videoId;
    }

    public boolean isUnread(int position) {
        return items.get(position).hasUnreadAnswer;
    }

    /**
     * Empties the held list in place, which is the same list object passed to setItems or
     * appendItems, and does not notify.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    protected int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_question_list, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * id is a row position. Only that row is redrawn, after its flag is cleared, so bindData hides
     * the dot.
     */
    public void markRead(int id) {
        items.get(id).hasUnreadAnswer = false;
        notifyItemChanged(id);
    }

    class QuestionViewHolder extends ItemViewHolder {

        TextView questionText;
        TextView questionTimeText;
        TextView answerTimeText;
        ImageView unreadDot;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionText = (TextView) itemView.findViewById(R.id.content_tv);
            questionTimeText = (TextView) itemView.findViewById(R.id.question_time_tv);
            answerTimeText = (TextView) itemView.findViewById(R.id.answer_time_tv);
            unreadDot = (ImageView) itemView.findViewById(R.id.iv_red);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void bindData(int position) {
            HttpBaseQAItem item = items.get(position);
            questionText.setText(item.question);
            questionTimeText.setText(DateUtils.format(item.createTime, "yyyy-MM-dd"));
            answerTimeText.setText("最后更新时间：" + DateUtils.format(item.lastSessionTime, "yyyy-MM-dd"));
            boolean hasUnreadAnswer = items.get(position).hasUnreadAnswer;
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // when the dot is cleared.
            if (hasUnreadAnswer) {
                unreadDot.setVisibility(View.VISIBLE);
            } else {
                unreadDot.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onItemClick(View v, int position) {
            // setItemClickListener must be called before the first click.
            itemClickListener.onItemClick(position, v);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
