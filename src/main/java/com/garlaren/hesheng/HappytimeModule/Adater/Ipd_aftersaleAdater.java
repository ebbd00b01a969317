/*
 * Lists goodcartbean entries for an after-sale screen. Each row shows the goods name, unit price,
 * spec text, an "x" count, a photo and a checkbox. The checkbox state is copied from each entry's
 * istrue() every time the row is bound. Rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.goodcartbean;

import java.util.List;

public class Ipd_aftersaleAdater extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Stored as given by the constructor, so each bind reads the caller's current entries.
     */
    private List<goodcartbean> goodsCart;
    private Context mContext;


    public Ipd_aftersaleAdater(Context mContext, List<goodcartbean> goodsCart) {
        this.goodsCart = goodsCart;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    /**
     * Returns null for every position, so callers read entries from the list they supplied.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_aftersaleitem, null);
            holder = new ViewHolder();
            holder.cbAgree1 = (CheckBox) convertView.findViewById(R.id.cb_agree1);
            holder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);
            holder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            holder.cartMorry = (TextView) convertView.findViewById(R.id.cart_morry);
            holder.cartNum = (TextView) convertView.findViewById(R.id.cart_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //购物车中商品名
        holder.cartName.setText(goodsCart.get(position).getGoods().getGoods_name());
        holder.cartMorry.setText("¥" + goodsCart.get(position).getPrice());
        holder.cartCotext.setText(goodsCart.get(position).getSpec_info());
        // Example: a count of 3 shows "x3".
        holder.cartNum.setText("x" + goodsCart.get(position).getCount());
        // The URL is the fixed prefix joined to the goods' main photo path; DiskCacheStrategy.ALL
        // caches both the source and the resized image.
        Glide.with(mContext).
                load("http://cdn.example/" + goodsCart.get(position).getGoods().getMainPhotoPath()).
                diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(holder.cartPhoto);
        // Set from the bean on every bind, so a recycled row does not keep the checked state of
        // the entry it showed before.
        holder.cbAgree1.setChecked(goodsCart.get(position).istrue());

        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView cartName, cartCotext, cartMorry, cartNum;
        ImageView cartPhoto;
        CheckBox cbAgree1;
    }
}
