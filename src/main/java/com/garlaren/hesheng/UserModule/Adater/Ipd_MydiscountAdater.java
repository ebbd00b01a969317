/*
 * Fills coupon rows from disountitembean entries, reading each entry's coupon for its amount, its
 * minimum order amount and its validity period. Rows are recycled through a ViewHolder stored in
 * the view tag, and the same position-based id scheme applies.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.bean.disountitembean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_MydiscountAdater extends BaseAdapter {
    private Context mContext;
    /**
     * This empty list is always replaced by the constructor argument, which is kept by reference.
     */
    private List<disountitembean> datainall = new ArrayList<disountitembean>();
    private LayoutInflater inflater;

    public Ipd_MydiscountAdater(Context mContext, List<disountitembean> datainall) {
        this.datainall = datainall;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return datainall.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every bind sets all three texts, so a recycled row shows no leftover values from an earlier
     * coupon.
     */
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_discount_item, null);
            holder = new ViewHolder();
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tvCuxiao = (TextView) convertView.findViewById(R.id.tv_cuxiao);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvPrice.setText(datainall.get(i).getCoupon().getCoupon_amount());
        // The threshold is wrapped in "满…元可用", so an order amount of 100 shows "满100元可用".
        holder.tvCuxiao.setText("满" + datainall.get(i).getCoupon().getCoupon_order_amount() + "元可用");
        // The begin and end times are each formatted by MyTimeUtils.getnormalStrTimewu and joined
        // with "至" after the "有效期：" prefix.
        holder.timeTv.setText("有效期："+MyTimeUtils.getnormalStrTimewu(datainall.get(i).getCoupon().getCoupon_begin_time())+"至"+MyTimeUtils.getnormalStrTimewu(datainall.get(i).getCoupon().getCoupon_end_time()));
        return convertView;
    }

    class ViewHolder {
        TextView tvPrice, tvCuxiao, timeTv;
    }
}
