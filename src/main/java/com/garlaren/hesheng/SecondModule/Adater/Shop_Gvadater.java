package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.newGoodsbean;

import java.util.List;

/**
 * The class grid of the shop home page: one cell per top class with its icon and name. A click
 * opens ShopListActivity for that class (handled by ShopFragment).
 */
public class Shop_Gvadater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<newGoodsbean> classes;

    public Shop_Gvadater(Context mContext, List<newGoodsbean> classes) {
        this.mContext = mContext;
        this.classes = classes;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_shop_gv_item, null);
            holder = new ViewHolder();
            holder.classIcon = (ImageView) convertView.findViewById(R.id.class_icon);
            holder.className = (TextView) convertView.findViewById(R.id.class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.className.setText(classes.get(position).getClassName());
        // icon_acc is a path relative to the image host.
        GlobalParams.load(mContext, classes.get(position).getIcon_acc(), holder.classIcon);
        return convertView;
    }

    class ViewHolder {
        ImageView classIcon;
        TextView className;
    }
}
