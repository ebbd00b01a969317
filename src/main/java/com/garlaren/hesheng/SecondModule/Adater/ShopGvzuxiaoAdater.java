/*
 * Fills a grid of goodslistbean items, one cell each, with name, summary, current price, store
 * price struck through and an image. The image is fetched by Glide from a fixed host prefix plus
 * the item's main photo path.
 */
package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.goodslistbean;

import java.util.ArrayList;
import java.util.List;

public class ShopGvzuxiaoAdater extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The empty list set here is replaced by the constructor argument, which is kept as given.
     */
    private List<goodslistbean> recordList = new ArrayList<goodslistbean>();

    public ShopGvzuxiaoAdater(Context mContext, List<goodslistbean> recordList) {
        this.mContext = mContext;
        this.recordList = recordList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        return recordList.size();
    }

    /**
     * Returns the bean at the position straight from recordList, so an index outside the list
     * throws.
     */
    public goodslistbean getItem(int i) {
        return this.recordList.get(i);
    }

    /**
     * Always returns 0 no matter the position.
     */
    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final ShopGvzuxiaoAdater.ViewHolder viewHolder;
        // A cell is inflated only when no recycled view is offered, and its children are cached in
        // the tag.
        if (view==null){
            view =inflater.inflate(R.layout.ipd_shop_gvzuxiao_item,null);
            viewHolder = new ShopGvzuxiaoAdater.ViewHolder();
            viewHolder.ItemImage=(ImageView)view.findViewById(R.id.ItemImage);
            viewHolder.tv_name=(TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_price=(TextView)view.findViewById(R.id.tv_price) ;
            viewHolder.tv_yunjiaprice=(TextView)view.findViewById(R.id.tv_yunjiaprice) ;
            viewHolder.tv_context=(TextView)view.findViewById(R.id.tv_context) ;
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }
        // If the image fails to load, Glide shows the ipd_zhanwei mipmap; it caches with the ALL
        // disk strategy and scales with fitCenter.
        Glide.with(mContext).load("http://images.example/"+recordList.get(i).getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.ItemImage);
        viewHolder.tv_name.setText(recordList.get(i).getGoods_name());
        viewHolder.tv_context.setText(recordList.get(i).getSummary());
        viewHolder.tv_price.setText("¥"+recordList.get(i).getGoods_current_price());
        // The store price is shown as the older price, and the next line strikes it through. ORing
        // the flag again on a recycled cell has no further effect.
        viewHolder.tv_yunjiaprice.setText("¥"+recordList.get(i).getStore_price());
        viewHolder.tv_yunjiaprice.setPaintFlags(viewHolder.tv_yunjiaprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return view;
    }
    class ViewHolder{
        public ImageView ItemImage;
        public TextView tv_name,tv_context,tv_price,tv_yunjiaprice;

    }
}
