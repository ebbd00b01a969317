/*
 * Feeds a list widget one row per CombinGoodsbean, taking the row count and row data from the list
 * given to the constructor. getView reuses a recycled row when one is offered and reads its child
 * views from the ViewHolder stored as the row's tag. Otherwise it inflates a new row and attaches
 * a fresh holder to it. Each bind sets the goods name and a "¥"-prefixed price, then has Glide
 * load the main photo from a fixed host prefix, with a placeholder image if the load fails.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.CombinGoodsbean;

import java.util.List;

public class CombinGoodsAdater extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored as given by the constructor, so rows reflect the caller's list contents whenever the
     * widget asks for them again.
     */
    private List<CombinGoodsbean> goodsCart;
    private Context mContext;


    public CombinGoodsAdater(Context mContext, List<CombinGoodsbean> goodsCart) {
        this.goodsCart = goodsCart;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    @Override
    public CombinGoodsbean getItem(int position) {
        return goodsCart.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a slot in the list, not a particular
        // goods entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // With a null parent the row is inflated without a parent's layout params, so the
            // root's layout_* sizes in the XML are not applied from a parent.
            convertView = inflater.inflate(R.layout.activity_combin, null);
            holder = new ViewHolder();
            holder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);
            holder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            holder.cartMorry = (TextView) convertView.findViewById(R.id.cart_morry);
            holder.cartNum = (TextView) convertView.findViewById(R.id.cart_num);
            holder.rl_ock = (RelativeLayout) convertView.findViewById(R.id.rl_ock);
            convertView.setTag(holder);
        } else {
            // The tag was set when this view was first inflated, so the cast always finds the
            // holder created above.
            holder = (ViewHolder) convertView.getTag();
        }
        //购物车中商品名
        holder.cartName.setText(goodsCart.get(position).getGoods_name());
        holder.cartMorry.setText("¥" + goodsCart.get(position).getGoods_price());
        // The URL is the fixed prefix joined to getMainPhotoPath(); DiskCacheStrategy.ALL caches
        // both the source and the resized image, and fitCenter scales the picture to fit inside
        // cartPhoto.
        Glide.with(mContext).
                load("http://cdn.example/" + goodsCart.get(position).getMainPhotoPath()).
                error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.cartPhoto);
        return convertView;
    }

    class ViewHolder {
        TextView cartName, cartCotext, cartMorry, cartNum;
        ImageView cartPhoto;
        RelativeLayout rl_ock;

    }
}
