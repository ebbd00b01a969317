/*
 * Fills a grid with the goods of a combination. Each cell shows the goods image, name and price
 * rounded to two decimals, and a plus icon that is hidden on the last cell. The adapter keeps the
 * caller's list and reads it on each getCount and getView call, so a caller that changes the list
 * must call notifyDataSetChanged. Cells are recycled through a ViewHolder kept in the view tag.
 * Glide loads each image from a fixed host prefix plus the item's photo path.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.apiCombinGoodsbean;

import java.util.List;

public class Ipd_happytimeDetailGv1Adater extends BaseAdapter {
    private LayoutInflater inflater;
    private List<apiCombinGoodsbean> apiCombinGoods;
    private Context mContext;
    String[] stritem;

    public Ipd_happytimeDetailGv1Adater(Context mContext,List<apiCombinGoodsbean> apiCombinGoods) {

        this.mContext =mContext;
        this.apiCombinGoods=apiCombinGoods;
        inflater=LayoutInflater.from(mContext);


    }

    @Override
    public int getCount() {
        return apiCombinGoods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so click handlers must index the list they passed in;
        // getItemId just returns the position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new cell is inflated and has its four child views looked up. A recycled cell
        // reuses the holder from its tag, so any view state set below must be set on both branches
        // of a condition.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_happytimedetialgv1, null);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.happyTimeName = (TextView) convertView.findViewById(R.id.happy_time_name);
            holder.happyTimePrice = (TextView) convertView.findViewById(R.id.happy_time_price);
            holder.addIpd = (ImageView) convertView.findViewById(R.id.add_ipd);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the last item has no "+" sign after it
        if (position==apiCombinGoods.size()-1){
            holder.addIpd.setVisibility(View.GONE);
        }else{
            // VISIBLE is set explicitly because a recycled cell that was last before may still
            // have the icon hidden.
            holder.addIpd.setVisibility(View.VISIBLE);
        }

        holder.happyTimeName.setText(apiCombinGoods.get(position).getGoods_name());
        // The price string is parsed and formatted to two places, e.g. "12.5" becomes "¥12.50".
        // Float.parseFloat throws NumberFormatException on non-numeric text. String.format uses
        // the default locale, so the decimal mark can be a comma.
        holder.happyTimePrice.setText("¥"+String.format("%.2f",Float.parseFloat(apiCombinGoods.get(position).getGoods_price())));
        // The image URL is the fixed host prefix plus the photo path. The placeholder mipmap is
        // shown if the load fails, and DiskCacheStrategy.ALL caches both the source and the
        // resized image on disk.
        Glide.with(mContext).load("http://images.example/"+apiCombinGoods.get(position).getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei).diskCacheStrategy( DiskCacheStrategy.ALL ).fitCenter().into(holder.ItemImage);
        return convertView;
    }

    /**
     * Caches a cell's child views in its tag so that findViewById runs once per inflated cell, not
     * on every bind.
     */
    class ViewHolder {
        //列表项的名称的ImageView
        ImageView ItemImage;
        //列表项的名称
        TextView happyTimeName;
        TextView happyTimePrice;
        ImageView addIpd;
    }
}
