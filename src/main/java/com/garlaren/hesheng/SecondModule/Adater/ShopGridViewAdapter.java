/*
 * Fills grid cells from a list of apiHsGroupsbean items. Each cell shows the name, summary, an
 * image passed to GlobalParams.load, the listed price struck through and a discounted price
 * computed from the price and rebate strings.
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
import com.garlaren.hesheng.bean.apiHsGroupsbean;

import java.util.List;

public class ShopGridViewAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private List<apiHsGroupsbean> apiHsGroups;

    public ShopGridViewAdapter(Context context, List<apiHsGroupsbean> apiHsGroups) {
        this.context = context;
        this.apiHsGroups = apiHsGroups;
        this.inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return apiHsGroups.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null, so callers cannot fetch items through the adapter; getItemId returns the
        // position itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder=null;
        // A new cell is inflated and its children are cached in a ViewHolder tag. Recycled cells
        // reuse that holder, and all of their text is set again below.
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
            // Both the price and the rebate are parsed as floats, so a value that is not numeric
            // throws NumberFormatException. For example, a price of "100" and a rebate of "0.8"
            // give 80.0.
            float price=Float.parseFloat(apiHsGroups.get(position).getGoods_price());
            float  youhuiPric=price*Float.parseFloat(apiHsGroups.get(position).getRebate());
            // The discounted price is formatted to two decimals with the default locale, so 80.0
            // shows as "¥80.00" in a locale that uses a dot. The original string is shown
            // unformatted on the next line.
            viewHolder.tv_price.setText("¥"+String.format("%.2f",youhuiPric));
            viewHolder.tv_yunjiaprice.setText("¥"+apiHsGroups.get(position).getGoods_price());
            viewHolder.nameClssif.setText(apiHsGroups.get(position).getGoods_name());
            viewHolder.classifCcontext.setText(apiHsGroups.get(position).getSummary());
            GlobalParams.load(context,apiHsGroups.get(position).getImage(),viewHolder.ItemImage);
            // The strike-through flag marks the original price; ORing it again on a recycled cell
            // has no further effect.
            viewHolder.tv_yunjiaprice.setPaintFlags(viewHolder.tv_yunjiaprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell.
     */
    static class ViewHolder {
        TextView nameClssif;
        TextView tv_yunjiaprice;
        RoundAngleImageView ItemImage;
        TextView classifCcontext;
        LinearLayout ll_gv;
        TextView quanbu_tv;
        TextView clasifPrice;
        TextView tv_price;
    }



}
