/*
 * Shows each string of an array as a row and highlights at most one row, the one whose position
 * equals tep. Callers pick the row with temp, which stores the position and redraws the list;
 * getView then gives that row one background and text color, and every other row another.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;

public class Ipd_delashAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private String[] str;

    public Ipd_delashAdater(Context context, String[] str) {
        this.str = str;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return str.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Position of the highlighted row; -1 matches no row because positions start at 0, so at first
     * nothing is highlighted.
     */
    int tep = -1;

    /**
     * Stores the chosen position and calls notifyDataSetChanged so every visible row rebinds and
     * the old highlight is cleared; for example temp(2) highlights row 2 and returns rows 0, 1 and
     * 3 to the plain look.
     */
    public void temp(int teps) {
        this.tep = teps;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_delaysh_item, null);
            holder = new ViewHolder();
            holder.item_bt = (TextView) convertView.findViewById(R.id.item_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set background and text color, so a recycled view never carries the
        // highlight of the position it showed before.
        if (tep == position) {
            holder.item_bt.setBackgroundResource(R.mipmap.ipd_jingguoimg);
            holder.item_bt.setTextColor(0xffe4757c);

        } else {
            holder.item_bt.setBackgroundResource(R.mipmap.ipd_yshishouhuo);
            holder.item_bt.setTextColor(0xff999999);
        }
        holder.item_bt.setText(str[position]);

        return convertView;
    }

    class ViewHolder {

        public TextView item_bt;
    }

}
