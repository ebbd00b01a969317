package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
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
public class ShopListAdater extends ShopPicTextAdater<activitybean> {

    public ShopListAdater(Context mContext, List<activitybean> activity) {
        super(mContext, activity, R.layout.ipd_shop_activity_item, R.id.activity_img, R.id.activity_title);
    }

    @Override
    protected void bind(activitybean activity, ImageView activityImg, TextView activityTitle) {
        activityTitle.setText(activity.getTitle());
        // Same image host as the home banners; a failed load shows the placeholder.
        Glide.with(mContext).load("http://img.shop-cdn.example/" + activity.getImgSrc()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(activityImg);
    }
}
