/*
 * Fills a list with one row per logistics company record, each row showing only the company name
 * returned by getCompany_name.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.loadcompanybean;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流listview
 */

public class Ipd_XzlogisticsAdater extends BaseAdapter {

    /**
     * The caller's list is held by reference, so its current size is the row count.
     */
    private List<loadcompanybean> lv = new ArrayList<>();

    private Context mContext;
    private LayoutInflater inflater;

    public Ipd_XzlogisticsAdater(Context mContext, List<loadcompanybean> lv) {
        this.lv=lv;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return lv.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // The row is inflated once and its TextView cached in the tag; recycled rows only have
            // their name text reset.
            convertView = inflater.inflate(R.layout.ipd_activity_lvlogistics_item, null);
            holder = new ViewHolder();
            holder.wuliu_name = (TextView) convertView.findViewById(R.id.wuliu_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text is replaced on every bind, so a reused row never shows the previous company's
        // name.
        holder.wuliu_name.setText(lv.get(position).getCompany_name());

        return convertView;
    }

    class ViewHolder {
        public TextView wuliu_name;

    }
}
