/*
 * Feeds the horizontal grid that ShopAdater puts in each shop row, one cell per goodslistbean.
 * When the list has more than three entries, the adapter adds a trailing cell that shows only
 * quanbu_tv. ShopAdater sizes its column count and click handling to this same rule, so the two
 * must be changed together.
 */
package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.Utils.Photo.RoundAngleImageView;
import com.garlaren.hesheng.bean.goodslistbean;

import java.util.List;

public class ShopGridViewRxAdapter  extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Reads by position only; the trailing cell has no entry in this list.
     */
    private List<goodslistbean> goods_list;


    public ShopGridViewRxAdapter(Context context, List<goodslistbean> goods_list) {
        this.context = context;
        this.goods_list = goods_list;
        this.inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // For example, 4 goods give 5 cells, with index 4 being the trailing cell; 3 goods give
        // exactly 3 cells.
        if (goods_list.size()>3){
            return goods_list.size()+1;
        }else {
            return goods_list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Returns null, and getItemId returns the position; the click handler in ShopAdater reads
        // goods_list directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Inflated cells cache their children in the tag. Each cell in the grid can be recycled,
        // so every branch below sets the visibility of all shown views.
        ViewHolder viewHolder=null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_shop_griditem, null);
            viewHolder = new ViewHolder();
            viewHolder.nameClssif=(TextView)convertView.findViewById(R.id.name_clssif);
            viewHolder.tv_yunjiaprice=(TextView)convertView.findViewById(R.id.tv_yunjiaprice);
            viewHolder.ItemImage=(RoundAngleImageView)convertView.findViewById(R.id.ItemImage);
            viewHolder.classifCcontext=(TextView)convertView.findViewById(R.id.classif_ccontext);
            viewHolder.quanbu_tv=(TextView)convertView.findViewById(R.id.quanbu_tv);
            viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.ll_gv=(LinearLayout)convertView.findViewById(R.id.ll_gv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        if (goods_list.size()>3){
            // This is the trailing cell at index size. It hides the price, name, summary and
            // image, and shows quanbu_tv.
            if (goods_list.size()==position){
                viewHolder.quanbu_tv.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setVisibility(View.GONE);
                viewHolder.tv_yunjiaprice.setVisibility(View.GONE);
                viewHolder.nameClssif.setVisibility(View.GONE);
                viewHolder.classifCcontext.setVisibility(View.GONE);
                viewHolder.ItemImage.setVisibility(View.GONE);
            }else {
                // A goods cell resets its visibility explicitly because a recycled view may have
                // been the trailing cell, with its goods views hidden.
                viewHolder.quanbu_tv.setVisibility(View.GONE);
                viewHolder.ItemImage.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_yunjiaprice.setVisibility(View.VISIBLE);
                viewHolder.nameClssif.setVisibility(View.VISIBLE);
                viewHolder.classifCcontext.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText("¥"+goods_list.get(position).getGoods_current_price());
                viewHolder.tv_yunjiaprice.setText("¥"+goods_list.get(position).getGoods_price());
                viewHolder.nameClssif.setText(goods_list.get(position).getGoods_name());
                viewHolder.classifCcontext.setText(goods_list.get(position).getSummary());
                // The image is handed to GlobalParams.load with the bean's main photo path.
                GlobalParams.load(context,goods_list.get(position).getMainPhotoPath(),viewHolder.ItemImage);
                // The strike-through flag is set on the TextView's Paint directly and ORed in, so
                // repeating it on recycled cells has no further effect.
                viewHolder.tv_yunjiaprice.getPaint().setFlags(viewHolder.tv_yunjiaprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }else {
            // With three or fewer goods every index is a goods cell, so the same resets and
            // bindings run without the trailing-cell check.
            viewHolder.ItemImage.setVisibility(View.VISIBLE);
            viewHolder.quanbu_tv.setVisibility(View.GONE);
            viewHolder.tv_price.setVisibility(View.VISIBLE);
            viewHolder.tv_yunjiaprice.setVisibility(View.VISIBLE);
            viewHolder.nameClssif.setVisibility(View.VISIBLE);
            viewHolder.classifCcontext.setVisibility(View.VISIBLE);
            viewHolder.tv_price.setText("¥"+goods_list.get(position).getGoods_current_price());
            viewHolder.tv_yunjiaprice.setText("¥"+goods_list.get(position).getGoods_price());
            viewHolder.nameClssif.setText(goods_list.get(position).getGoods_name());
            viewHolder.classifCcontext.setText(goods_list.get(position).getSummary());
            GlobalParams.load(context,goods_list.get(position).getMainPhotoPath(),viewHolder.ItemImage);
            viewHolder.tv_yunjiaprice.getPaint().setFlags(viewHolder.tv_yunjiaprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView nameClssif;
        TextView tv_yunjiaprice;
        RoundAngleImageView ItemImage;
        TextView classifCcontext;
        LinearLayout ll_gv;
        TextView quanbu_tv;
        TextView tv_price;
    }
}
