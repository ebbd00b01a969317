/*
 * Binds a question-and-answer conversation to a footer list, one row per HttpQASession.
 * setSessions supplies the list, and the view holder reads it by position. Questions and replies
 * get different icons, text size and colour, plus a dated time label.
 */
package com.ralroria.dilemu.question;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpQASession;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;

import java.util.List;

public class QaSessionAdapter extends FooterAdapter {

    private Context context;
    /**
     * May be null until setSessions is called, and getDataCount then reports 0. setSessions only
     * swaps the reference and does not notify the adapter, so the caller must trigger a redraw.
     */
    private List<HttpQASession> sessions;

    public QaSessionAdapter(Context context) {
        this.context = context;
    }

    public void setSessions(List<HttpQASession> sessions) {
        this.sessions = sessions;
    }

    @Override
    protected int getDataCount() {
        return sessions == null ? 0 : sessions.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quedetail_list, parent, false);
        return new SessionViewHolder(view);
    }

    class SessionViewHolder extends ItemViewHolder {

        ImageView questionIcon;
        ImageView answerIcon;
        TextView timeText;
        TextView contentText;
        ImageView qaIcon;

        public SessionViewHolder(View itemView) {
            super(itemView);
            questionIcon = (ImageView) itemView.findViewById(R.id.iv_question);
            answerIcon = (ImageView) itemView.findViewById(R.id.iv_answer);
            qaIcon = (ImageView) itemView.findViewById(R.id.iv_qua);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.qua_time);
        }

        @Override
        public void bindData(int position, List<Object> payloads) {
        }

        @Override
        public void bindData(int position) {
            // Collects the time label; after either branch it holds a prefix followed by the date
            // as yyyy-MM-dd.
            StringBuffer sb = new StringBuffer();
            HttpQASession session = sessions.get(position);
            // Only type 0 is drawn as the user's question; every other type value falls into the
            // reply branch.
            if (session.type == 0) { // 提问
                questionIcon.setVisibility(View.VISIBLE);
                answerIcon.setVisibility(View.GONE);
                qaIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_user_question));
                sb.append("提问时间：");
                sb.append(DateUtils.format(session.time, "yyyy-MM-dd"));

                contentText.setTextSize(16);
                contentText.setTextColor(ContextCompat.getColor(context, R.color.text_title));
                timeText.setText(sb.toString());
                contentText.setText(session.text);
            } else {
                questionIcon.setVisibility(View.GONE);
                answerIcon.setVisibility(View.VISIBLE);
                qaIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_expert_answer));
                sb.append("回复时间：");
                sb.append(DateUtils.format(session.time, "yyyy-MM-dd"));
                contentText.setTextSize(14);
                contentText.setTextColor(ContextCompat.getColor(context, R.color.text_content));
                contentText.setText(session.text);
            }
            // Runs after the branch and overrides it: the first row never shows either side icon,
            // whatever its type.
            if (position == 0) {
                questionIcon.setVisibility(View.GONE);
                answerIcon.setVisibility(View.GONE);
            }
            // Sets the label for both branches; the reply branch relies on this line because it
            // never sets timeText itself.
            timeText.setText(sb.toString());
        }

        @Override
        public void onItemClick(View v, int position) {
        }
    }
}
