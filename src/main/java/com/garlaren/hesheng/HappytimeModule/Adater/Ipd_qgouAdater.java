/*
 * Binds SpecialGoodsbean items to list rows. Each row shows a photo, the name, the class name in
 * parentheses, a summary, the special and regular prices formatted to two decimals, and the sold
 * count. A type field, set at construction and changeable through setType, decides whether each
 * row's lijiqiagou layout is shown. Type is only read in getView.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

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
import com.garlaren.hesheng.bean.SpecialGoodsbean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_qgouAdater extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor and held by reference, not copied.
     */
    private List<SpecialGoodsbean> specialsgoodslist=new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private int type;
    public Ipd_qgouAdater(Context mContext,List<SpecialGoodsbean> specialsgoodslist,int type) {
        this.specialsgoodslist=specialsgoodslist;
        this.mContext=mContext;
        this.type=type;
        inflater=LayoutInflater.from(mContext);


    }
    /**
     * Only stores the value. Rows already on screen keep their old visibility until getView runs
     * again, for example after notifyDataSetChanged.
     */
    public void setType(int type){
        this.type=type;
    }
    @Override
    public int getCount() {
        return specialsgoodslist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, so a tap handler must look the item up in the caller's list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is inflated. A recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_qgou_item, null);
            holder = new ViewHolder();
            holder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);
            holder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cart_class = (TextView) convertView.findViewById(R.id.cart_class);
            holder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            holder.morry = (TextView) convertView.findViewById(R.id.morry);
            holder.zuxiaoPrice = (TextView) convertView.findViewById(R.id.zuxiao_price);
            holder.detaiNum = (TextView) convertView.findViewById(R.id.detai_num);
            holder.test= (TextView) convertView.findViewById(R.id.test);
            holder.lijiqiagou= (LinearLayout) convertView.findViewById(R.id.lijiqiagou);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image URL is the fixed host prefix plus the photo path, with the placeholder mipmap
        // if the load fails.
        Glide.with(mContext).load("http://images.example/"+specialsgoodslist.get(position).getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei).diskCacheStrategy( DiskCacheStrategy.ALL ).fitCenter().into(holder.cartPhoto);
        holder.cartName.setText(specialsgoodslist.get(position).getGoods_name());
        // For example, class name "Fruit" shows as "(Fruit)", and a null class name shows as
        // "(null)".
        holder.cart_class.setText("("+specialsgoodslist.get(position).getClassName()+")");
        holder.cartCotext.setText(specialsgoodslist.get(position).getSummary());
        // The special price string is parsed and formatted, e.g. "19.9" becomes "¥19.90".
        // Non-numeric text makes Float.parseFloat throw NumberFormatException.
        holder.morry.setText("¥"+String.format("%.2f",Float.parseFloat(specialsgoodslist.get(position).getSpecial_price())));
        // The regular goods_price gets the same two-decimal formatting, so both prices line up in
        // width.
        holder.zuxiaoPrice.setText("¥"+String.format("%.2f",Float.parseFloat(specialsgoodslist.get(position).getGoods_price())));
        // The sale count is wrapped in the sold-count text, e.g. a sale of 12 gives 已抢12件.
        holder.detaiNum.setText("已抢"+specialsgoodslist.get(position).getSale()+"件");
        // type 0 hides the "buy now" button
        if (type==0){
            holder.lijiqiagou.setVisibility(View.GONE);
        }else{
            // Both branches set visibility because a recycled row keeps whatever state its last
            // bind left.
            holder.lijiqiagou.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView cartPhoto;
        TextView cartName;
        TextView cart_class;
        TextView cartCotext;
        TextView morry;
        TextView zuxiaoPrice;
        TextView detaiNum;
        TextView test;
        LinearLayout lijiqiagou;

    }
}
