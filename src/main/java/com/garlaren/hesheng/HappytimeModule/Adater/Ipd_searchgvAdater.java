/*
 * Fills a grid with recordListbean goods, showing each record's name, current price with a yuan
 * sign, and image. Unlike the other grid adapters, getItem returns the real bean, so a click
 * handler can read the tapped record. Images are loaded through GlobalParams.load using the raw
 * photo path.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.recordListbean;

import java.util.List;

public class Ipd_searchgvAdater extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference; getCount and getView read it live.
     */
    private List<recordListbean> recordList;
    private Context mContext;
    String[] stritem;

    public Ipd_searchgvAdater(Context mContext,List<recordListbean> recordList) {

        this.mContext =mContext;
        this.recordList=recordList;
        inflater=LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    /**
     * Returns the bean at the position; an index out of range throws from List.get.
     */
    @Override
    public recordListbean getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New cells are inflated and looked up once; recycled ones reuse the holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_gv_item, null);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.searchName = (TextView) convertView.findViewById(R.id.search_name);
            holder.searchPrice = (TextView) convertView.findViewById(R.id.search_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (recordList.size()!=0){
            holder.searchName.setText(recordList.get(position).getGoods_name());
            // The price string is shown as it is after the yuan sign, e.g. "8" shows as "¥8".
            holder.searchPrice.setText("¥"+recordList.get(position).getGoods_current_price());
            // The raw photo path is passed to GlobalParams.load together with the target view.
            GlobalParams.load(mContext,recordList.get(position).getMainPhotoPath(),holder.ItemImage);

        }

        return convertView;
    }

    /**
     * Holds one cell's image, name and price views.
     */
    class ViewHolder {
        //列表项的名称的ImageView
        ImageView ItemImage;
        //列表项的名称
        TextView searchName;
        TextView searchPrice;
    }
}
