/*
 * Fills a grid of goodslistbean items with an image, name, summary and current price. The image is
 * loaded by Glide from a fixed host prefix plus the main photo path, with the ipd_zhanwei mipmap
 * shown on failure.
 */
package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.goodslistbean;

import java.util.ArrayList;
import java.util.List;

public class ShopListFootAdater extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The empty list set here is replaced by the constructor argument.
     */
    private List<goodslistbean> recordList = new ArrayList<goodslistbean>();

    public ShopListFootAdater(Context mContext, List<goodslistbean> recordList) {
        this.mContext = mContext;
        this.recordList = recordList;
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        return recordList.size();
    }

    /**
     * Returns null, so items are read from recordList by position; getItemId returns the position.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        final ShopListFootAdater.ViewHolder viewHolder;
        // A new cell is inflated and its children are cached in the tag; recycled cells reuse that
        // holder and get fresh text and a fresh image on every call.
        if (view==null){
            view =inflater.inflate(R.layout.ipd_shopfoot_gv_item,null);
            viewHolder = new ShopListFootAdater.ViewHolder();
            viewHolder.ItemImage=(ImageView)view.findViewById(R.id.ItemImage);
            viewHolder.searchName=(TextView) view.findViewById(R.id.search_name);
            viewHolder.search_context=(TextView)view.findViewById(R.id.search_context) ;
            viewHolder.searchPrice=(TextView)view.findViewById(R.id.search_price) ;
            viewHolder.gv_ll=(LinearLayout)view.findViewById(R.id.gv_ll) ;
            view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) view.getTag();
        }

        // Glide caches with the ALL disk strategy and scales with fitCenter into ItemImage.
        Glide.with(mContext).load("http://images.example/"+recordList.get(i).getMainPhotoPath()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(viewHolder.ItemImage);
        viewHolder.searchName.setText(recordList.get(i).getGoods_name());
        viewHolder.search_context.setText(recordList.get(i).getSummary());
        // Only the current price is shown here; no struck-through price is set.
        viewHolder.searchPrice.setText("¥"+recordList.get(i).getGoods_current_price());
        return view;
    }
    class ViewHolder{
        public ImageView ItemImage;
        public TextView searchName,search_context,searchPrice;
        public LinearLayout gv_ll;

    }
}
