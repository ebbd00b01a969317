/*
 * Adapts a list of message beans to list rows: count and items are read straight from the held
 * list, and getView reuses recycled rows through a holder stored as the view's tag, so each row's
 * text view is looked up only once.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.messageitembean;

import java.util.List;

/**
 * The system message list: one row per message with its content. The list is the caller's own
 * list, so rows added to it show after notifyDataSetChanged.
 */
public class Ipd_MessageAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<messageitembean> datainall;

    public Ipd_MessageAdater(Context mContext, List<messageitembean> datainall) {
        this.mContext = mContext;
        this.datainall = datainall;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datainall.size();
    }

    @Override
    public Object getItem(int position) {
        return datainall.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id names a row only until the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_message_item, null);
            holder = new ViewHolder();
            holder.messContext = (TextView) convertView.findViewById(R.id.mess_context);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so only the text is bound again below.
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call, fresh or recycled, so a reused row never keeps the previous message's
        // text.
        holder.messContext.setText(datainall.get(position).getContent());
        return convertView;
    }

    class ViewHolder {
        TextView messContext;
    }
}
