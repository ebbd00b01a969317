/*
 * Shows group-buy goods in a grid with the ipd_activity_griditem cell layout, one cell per
 * apiHsGroupsbean. A cell's price is the goods price multiplied by the rebate, both parsed from
 * strings and printed to two decimals after "¥". The name and class name come straight from the
 * bean, and the image is loaded through GlobalParams.load. Cells are recycled through a ViewHolder
 * tag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.apiHsGroupsbean;

import java.util.ArrayList;
import java.util.List;

public class HsGroupsAdater extends BaseAdapter {
    Context context;
    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list.
     */
    private List<apiHsGroupsbean> goods_list = new ArrayList<>();

    private LayoutInflater inflater;
    List<apiHsGroupsbean> list;

    public HsGroupsAdater(Context context, List<apiHsGroupsbean> goods_list) {
        this.context = context;
        this.goods_list = goods_list;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    public int getCount() {
        return goods_list.size();
    }

    /**
     * Returns null for every position, so callers read the bean from the list they supplied.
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
            convertView = inflater.inflate(R.layout.ipd_activity_griditem, null);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.nameClssif = (TextView) convertView.findViewById(R.id.name_clssif);
            holder.classifCcontext = (TextView) convertView.findViewById(R.id.classif_ccontext);
            holder.clasifPrice = (TextView) convertView.findViewById(R.id.clasif_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both strings must be numeric: Float.parseFloat throws NumberFormatException on other
        // text and NullPointerException on null. Example: price "100" and rebate "0.8" give 80.0,
        // shown as ¥80.00.
        float Newprice = Float.parseFloat(goods_list.get(position).getGoods_price());
        float Newzhekou = Float.parseFloat(goods_list.get(position).getRebate());
        float allnew = Newzhekou * Newprice;
        // String.format without a locale uses the device default, so some locales print a comma as
        // the decimal separator.
        holder.clasifPrice.setText("¥" + String.format("%.2f", allnew));
        holder.nameClssif.setText(goods_list.get(position).getGoods_name());
        holder.classifCcontext.setText(goods_list.get(position).getClassName());
        GlobalParams.load(context, goods_list.get(position).getImage(), holder.ItemImage);

        return convertView;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static
    class ViewHolder {
        TextView nameClssif, classifCcontext, clasifPrice;
        ImageView ItemImage;
    }
}
