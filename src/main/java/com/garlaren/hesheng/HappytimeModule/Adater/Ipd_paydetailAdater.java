/*
 * Lists cart or order lines, each with a photo, name, spec text, price and count. Each row also
 * has a nested list whose CombinGoodsAdater is built from that line's combination goods. The page
 * value given at construction decides what a tap on a nested item does, and the type value is
 * passed as an extra to whichever screen opens. The goodid is shared by all rows.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.UserModule.Ipd_MyorderDetailActivity;
import com.garlaren.hesheng.UserModule.Ipd_MyshfwDetailActivity;
import com.garlaren.hesheng.Utils.Ipd_Mylistview;
import com.garlaren.hesheng.bean.goodcartbean;

import java.util.List;

public class Ipd_paydetailAdater extends BaseAdapter {
    private List<goodcartbean> goodsCart;
    private Context mContext;
    private LayoutInflater inflater;
    private CombinGoodsAdater combinGoodsAdater;
    /**
     * Read on every bind to choose the nested list's click behaviour. Page 1, or any value without
     * a branch, attaches no listener.
     */
    int page;
    /**
     * Sent as the "id" extra by the page 2 and page 4 listeners, whichever row or nested item is
     * tapped.
     */
    String goodid;
    /**
     * Forwarded unchanged as the "type" extra on every detail screen opened from a nested tap.
     */
    private int type;

    public Ipd_paydetailAdater(Context mContext,List<goodcartbean> goodsCart,int page,String goodid,int type) {
        this.goodsCart = goodsCart;
        this.mContext = mContext;
        this.page=page;
        this.goodid=goodid;
        this.type=type;
        inflater=LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; callers read rows from the goodsCart list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row reuses the holder
        // from its tag and is fully rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_paydetial_item, null);
            holder = new ViewHolder();
            holder.cartPhoto = (ImageView) convertView.findViewById(R.id.cart_photo);
            holder.cartName = (TextView) convertView.findViewById(R.id.cart_name);
            holder.cartCotext = (TextView) convertView.findViewById(R.id.cart_cotext);
            holder.cartMorry = (TextView) convertView.findViewById(R.id.cart_morry);
            holder.cartNum = (TextView) convertView.findViewById(R.id.cart_num);
            holder.cart_list = (Ipd_Mylistview) convertView.findViewById(R.id.cart_list);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and photo come from the nested goods object, while price, spec and count come from
        // the cart entry itself. For example, a count of 3 shows "x3" and a price of "25" shows
        // "¥25".
        holder.cartName.setText(goodsCart.get(position).getGoods().getGoods_name());
        holder.cartMorry.setText("¥"+goodsCart.get(position).getPrice());
        holder.cartCotext.setText(goodsCart.get(position).getSpec_info());
        holder.cartNum.setText("x"+goodsCart.get(position).getCount());
        // A new nested adapter is built on every bind, including for recycled rows, so the nested
        // list always shows this row's combination goods.
        combinGoodsAdater=new CombinGoodsAdater(mContext,goodsCart.get(position).getGoods().getApiCombin().getApiCombinGoods());
        holder.cart_list.setAdapter(combinGoodsAdater);
        // the adapter of this row; the field is overwritten by every later row
        final CombinGoodsAdater rowAdapter=combinGoodsAdater;
        if(page==1){
            // page 1 has no click action on the nested list
        }else if(page==2){
            // On page 2 the tapped nested position is ignored and Ipd_MyorderDetailActivity opens
            // with the adapter-wide goodid.
            holder.cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(mContext, Ipd_MyorderDetailActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("id",goodid);
                    mContext.startActivity(intent);
                }
            });

        }else if(page==3){
            holder.cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On page 3 the listener's position is the index inside the nested list, so
                    // rowAdapter.getItem(position) gives the tapped combination item, whose
                    // goods_id is sent.
                    Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("goods_id",rowAdapter.getItem(position).getGoods_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(page==4){
            holder.cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On page 4 the nested position is ignored and Ipd_MyshfwDetailActivity opens
                    // with goodid.
                    Intent intent=new Intent(mContext, Ipd_MyshfwDetailActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("id",goodid);
                    mContext.startActivity(intent);
                }
            });

        }else if(page==5){
            holder.cart_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // On page 5 the behaviour matches page 3: Ipd_happytimeDetailActivity opens
                    // with the tapped nested item's goods_id.
                    Intent intent=new Intent(mContext, Ipd_happytimeDetailActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("goods_id",rowAdapter.getItem(position).getGoods_id());
                    mContext.startActivity(intent);
                }
            });

        }else if(page==5){
            holder.cart_list.setVisibility(View.GONE);
        }
        // The row photo uses the goods' main photo path after the fixed host prefix, with the
        // placeholder on error.
        Glide.with(mContext).load("http://images.example/"+goodsCart.get(position).getGoods().getMainPhotoPath())
                .error(R.mipmap.ipd_zhanwei).diskCacheStrategy( DiskCacheStrategy.ALL ).fitCenter().into(holder.cartPhoto);
        return convertView;
    }

    /**
     * Caches a row's child views, including the nested list, in the row's tag.
     */
    class ViewHolder {
        ImageView cartPhoto;
        TextView cartName;
        TextView cartCotext;
        TextView cartMorry;
        TextView cartNum;
        Ipd_Mylistview cart_list;

    }
}
