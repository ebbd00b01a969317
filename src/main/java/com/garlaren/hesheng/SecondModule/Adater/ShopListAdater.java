package com.garlaren.hesheng.SecondModule.Adater;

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
import com.garlaren.hesheng.bean.activitybean;

import java.util.List;

/**
 * The activity (advertising) rows of the shop home page: the activity picture with its title.
 * The click on a row is handled by ShopFragment through the activity's url.
 */
public class ShopListAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<activitybean> activity;

    public ShopListAdater(Context mContext, List<activitybean> activity) {
        this.mContext = mContext;
        this.activity = activity;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return activity.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_shop_activity_item, null);
            holder = new ViewHolder();
            holder.activityImg = (ImageView) convertView.findViewById(R.id.activity_img);
            holder.activityTitle = (TextView) convertView.findViewById(R.id.activity_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.activityTitle.setText(activity.get(position).getTitle());
        // Same image host as the home banners; a failed load shows the placeholder.
        Glide.with(mContext).load("http://img.shop-cdn.example/" + activity.get(position).getImgSrc()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.activityImg);
        return convertView;
    }

    class ViewHolder {
        ImageView activityImg;
        TextView activityTitle;
    }
}
