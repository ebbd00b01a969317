/*
 * Fills a horizontal goods grid from a goodslistbean list. When the list holds more than three
 * goods, it appends one trailing cell that only shows the quanbu_tv label. getCount and getView
 * use the same threshold: getCount adds one cell past three items, and getView treats a position
 * equal to the list size as that extra cell. Ordinary cells show a "¥" price, the goods name and
 * the class name, and GlobalParams.load loads the photo. Views are recycled through a ViewHolder
 * tag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.Utils.Photo.RoundAngleImageView;
import com.garlaren.hesheng.bean.CityItem;
import com.garlaren.hesheng.bean.goodslistbean;

import java.util.ArrayList;
import java.util.List;

public class HappyGridViewAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list.
     */
    private List<goodslistbean> goods_list = new ArrayList<>();
    private LayoutInflater inflater;
    List<CityItem> list;

    public HappyGridViewAdapter(Context context, List<goodslistbean> goods_list) {
        this.context = context;
        this.goods_list = goods_list;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        // Example: 5 goods give 6 cells, positions 0 to 5, with 5 as the extra cell; 3 goods give
        // 3 cells and no extra.
        return goods_list.size() > 3 ? goods_list.size() + 1 : goods_list.size();
    }

    @Override
    public goodslistbean getItem(int position) {
        return goods_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, which HappytimeAdater's click handler compares against
        // the list size to spot the extra cell.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_griditem, null);
            holder = new ViewHolder();
            holder.nameClssif = (TextView) convertView.findViewById(R.id.name_clssif);
            holder.ItemImage = (RoundAngleImageView) convertView.findViewById(R.id.ItemImage);
            holder.classifCcontext = (TextView) convertView.findViewById(R.id.classif_ccontext);
            holder.clasifPrice = (TextView) convertView.findViewById(R.id.clasif_price);
            holder.quanbu_tv = (TextView) convertView.findViewById(R.id.quanbu_tv);
            holder.ll_gv = (LinearLayout) convertView.findViewById(R.id.ll_gv);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Uses the same over-three test as getCount, so only lists longer than three can reach the
        // extra-cell branch.
        if (goods_list.size() > 3) {
            if (goods_list.size() == position) {
                // The extra cell only makes quanbu_tv visible and leaves the price, name, class
                // and image views as they are.
                holder.quanbu_tv.setVisibility(View.VISIBLE);

            } else {
                // Hidden again on ordinary cells because a recycled view may have been the extra
                // cell last time.
                holder.quanbu_tv.setVisibility(View.GONE);

                holder.clasifPrice.setText("¥" + goods_list.get(position).getGoods_current_price());
                holder.nameClssif.setText(goods_list.get(position).getGoods_name());
                holder.classifCcontext.setText(goods_list.get(position).getClassName());
                GlobalParams.load(context,goods_list.get(position).getMainPhotoPath(),holder.ItemImage);
            }
        } else {
            // Short lists never produce the extra cell, but a recycled view can still have the
            // label visible, so it is hidden here too.
            holder.quanbu_tv.setVisibility(View.GONE);
            holder.clasifPrice.setText("¥" + goods_list.get(position).getGoods_current_price());
            holder.nameClssif.setText(goods_list.get(position).getGoods_name());
            holder.classifCcontext.setText(goods_list.get(position).getClassName());
            GlobalParams.load(context,goods_list.get(position).getMainPhotoPath(),holder.ItemImage);

        }


        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter that made it.
     */
    static
    class ViewHolder {
        TextView nameClssif, classifCcontext, clasifPrice, quanbu_tv;
        LinearLayout ll_gv;
        RoundAngleImageView ItemImage;

    }
}
