/*
 * Pages a ViewPager through the caller's list of special-offer goods, showing each goods' main
 * photo and opening the detail screen with that goods' id when the photo is tapped. Page views
 * removed by destroyItem are put in a queue, and instantiateItem takes from that queue before
 * inflating a new view, so each page view is built only when none is free.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Photo.RoundAngleImageView;
import com.garlaren.hesheng.bean.SpecialGoodsbean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Holds page views that destroyItem has detached; instantiateItem takes the oldest one first.
     */
    private LinkedList<View> mViewCache = new LinkedList<View>();
    private List<SpecialGoodsbean> specialGoodsbeans = new ArrayList<>();

    public MyViewPagerAdapter(Context mContext, List<SpecialGoodsbean> specialGoodsbeans) {
        this.mContext = mContext;
        this.specialGoodsbeans = specialGoodsbeans;
    }

    @Override
    public int getCount() {
        return specialGoodsbeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key object, so the page matches its
        // key only when both are the same instance.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View contentView;
        ViewHolder holder;
        // A reused view keeps its ViewHolder in its tag, so only a new inflation has to look up
        // the image view.
        if (mViewCache.size() == 0) {
            // 如果没有缓存view，上去xml生成
            contentView = View.inflate(mContext, R.layout.ipd_activity_item_viewpager, null);
            // view中所需对象的引用，放在一个独立的类里，便于缓存
            holder = new ViewHolder();
            holder.xianshi_img = (RoundAngleImageView) contentView.findViewById(R.id.xianshi_img);
            // 设置缓存的tag
            contentView.setTag(holder);
        } else {
            // 从缓存的view中移出一个来复用
            contentView = mViewCache.removeFirst();
            holder = (ViewHolder) contentView.getTag();
        }


        Glide.with(mContext)
                .load("http://images.example/" + specialGoodsbeans.get(position).getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei)//加载失败的时候显示
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(holder.xianshi_img);
        // The listener is set again on every instantiation so that a recycled view opens the goods
        // for its current position, not the one it showed before.
        holder.xianshi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Ipd_happytimeDetailActivity.class);
                // Sends type "2" where the grid adapter sends "0"; the detail activity receives
                // both the type and the goods id.
                intent.putExtra("type", "2");
                intent.putExtra("goods_id", specialGoodsbeans.get(position).getGoods_id());
                mContext.startActivity(intent);
            }
        });
        //这就是你要加载的对象
        container.addView(contentView);
        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The detached view is kept for reuse rather than dropped, so the cache can grow up to the
        // number of pages destroyed while none are instantiated.
        container.removeView((View) object);
        mViewCache.add((View) object );

    }

    public final class ViewHolder {
        // 这里是要缓存的对象
        public RoundAngleImageView xianshi_img;
        public ImageView ivPic;
        public TextView tvNum;
        public View vLine;
    }
}
