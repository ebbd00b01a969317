/*
 * Lists shipment records in a ListView, one row per queryshipbean, showing its ship code after a
 * fixed label and its ship flag. Rows are recycled through a ViewHolder kept in each view's tag.
 * Tapping a row's chakanwuliu view starts Ipd_LogisticsDetailActivity with that record's query URL
 * as an extra.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_LogisticsDetailActivity;
import com.garlaren.hesheng.bean.queryshipbean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_ckwuliuAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list reference, so getCount and
     * getView read the caller's current contents on each call.
     */
    private List<queryshipbean> queryshiplist = new ArrayList<>();

    public Ipd_ckwuliuAdater(Context context, List<queryshipbean> queryShiplist) {
        this.queryshiplist = queryShiplist;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return queryshiplist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its three views are cached in a holder stored as the tag; otherwise the holder is
        // read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_ckwuliu_item, null);
            holder = new ViewHolder();
            holder.orderId = (TextView) convertView.findViewById(R.id.order_id);
            holder.shipflag = (TextView) convertView.findViewById(R.id.shipflag);
            holder.chakanwuliu = (TextView) convertView.findViewById(R.id.chakanwuliu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind and captures this bind's position, so a recycled
        // row opens the URL of the item it now shows, not the one it showed before.
        holder.chakanwuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Ipd_LogisticsDetailActivity.class);
                // The record's query URL goes to the detail screen under the key queryUrl.
                intent.putExtra("queryUrl", queryshiplist.get(position).getQueryUrl());
                mContext.startActivity(intent);
            }
        });
        // The ship code is shown after a fixed label prefix; the ship flag text is shown as it is.
        holder.orderId.setText("运单号：" + queryshiplist.get(position).getShipCode());
        holder.shipflag.setText(queryshiplist.get(position).getShipFlag());

        return convertView;
    }

    class ViewHolder {
        TextView orderId;
        TextView shipflag;
        TextView chakanwuliu;

    }
}
