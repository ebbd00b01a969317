/*
 * Shows a list of logistics entries as single-line rows, one per item in the caller's list, with
 * each row displaying the item's key text. Each row view is inflated once and reused through a
 * ViewHolder stored in its tag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.shopwuliubean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_shopwuliuAdater extends BaseAdapter {
    private Context mContext;

    /**
     * The constructor always replaces this empty list with the caller's list, keeping the same
     * object.
     */
    private List<shopwuliubean> lvshop = new ArrayList<>();
    private LayoutInflater inflater;
    public Ipd_shopwuliuAdater(Context mContext, List<shopwuliubean> lvshop){
        this.lvshop=lvshop;
        this.mContext=mContext;
        this.inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        return lvshop.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_shopwuliitem, null);
            viewHolder = new ViewHolder();
            viewHolder.wuliu_item= (TextView) convertView.findViewById(R.id.wuliu_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled row still holds the text of the
        // position it showed before.
        viewHolder.wuliu_item.setText(lvshop.get(position).getKey());
        return convertView;
    }
    /**
     * Kept on each inflated row through setTag so the TextView lookup happens only once per row.
     */
    class ViewHolder {
        //物流项
        public TextView wuliu_item;
    }
}
