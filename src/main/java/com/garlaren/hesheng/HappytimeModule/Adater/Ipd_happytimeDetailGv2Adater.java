/*
 * Binds a list of tuijshopbean goods to grid cells, each showing an image, the name and the
 * current price. The price is shown as the raw string, with no number formatting. Cells are
 * recycled through a ViewHolder stored in the view tag. Glide loads each image from a fixed host
 * prefix plus the item's photo path and shows a placeholder if the load fails.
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
import com.garlaren.hesheng.bean.tuijshopbean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_happytimeDetailGv2Adater extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    String[] stritem;
    /**
     * Starts as an empty list but the constructor replaces it with the caller's list, which is
     * kept rather than copied. Later changes to that list show after notifyDataSetChanged.
     */
    private List<tuijshopbean> tuijshopbeanlist=new ArrayList<>();

    public Ipd_happytimeDetailGv2Adater(Context mContext,List<tuijshopbean> tuijshopbeanlist) {
        this.mContext = mContext;
        this.tuijshopbeanlist=tuijshopbeanlist;
        inflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getCount() {
        return tuijshopbeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so a tap handler must read the tapped bean from its own list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflation and view lookup run only for new cells; a recycled cell gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_happytimedetailgv2, null);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.detaigvName = (TextView) convertView.findViewById(R.id.detaigv_name);
            holder.detaigvPrice = (TextView) convertView.findViewById(R.id.detaigv_price);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.detaigvName.setText(tuijshopbeanlist.get(position).getGoods_name());
        // The price string is prefixed with the yuan sign as it is, so "9.9" shows as "¥9.9",
        // while the Gv1 grid formats to two decimals. A null price shows as "¥null".
        holder.detaigvPrice.setText("¥"+tuijshopbeanlist.get(position).getGoods_current_price());
        // Same Glide setup as the other grids: fixed host prefix plus photo path, the placeholder
        // on error, and full disk caching.
        Glide.with(mContext).load("http://images.example/"+tuijshopbeanlist.get(position).getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei).diskCacheStrategy( DiskCacheStrategy.ALL ).fitCenter().into(holder.ItemImage);
        return convertView;
    }

    /**
     * Holds the three child views of one cell so that recycled cells skip findViewById.
     */
    class ViewHolder {
        //列表项的名称的ImageView
        ImageView ItemImage;
        //列表项的名称
        TextView detaigvName;
        TextView detaigvPrice;


    }
}
