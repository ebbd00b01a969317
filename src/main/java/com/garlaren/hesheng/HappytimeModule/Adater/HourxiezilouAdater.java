/*
 * Shows a fixed array of strings as popup menu rows and gives each of the first four positions its
 * own icon. getView recycles rows through a ViewHolder kept in the row's tag. setData stores an
 * index in temp and asks the list to redraw.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;


public class HourxiezilouAdater extends BaseAdapter {
    private String[] arrlist;
    Context mContext;
    /**
     * Starts at -1 until setData is first called.
     */
    private int temp = -1;
    /**
     * Shared by all rows: each getView call points it at the holder of the row being bound, so its
     * value only holds during that call.
     */
    ViewHolder viewHolder;

    public HourxiezilouAdater(Context mContext, String[] arrlist) {
        this.mContext = mContext;
        this.arrlist = arrlist;
    }



    public void setData(int temp) {
        this.temp = temp;
        // notifyDataSetChanged makes the list call getView again for its visible rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrlist.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the array index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            //1.减少资源加载
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.activity_xiezilou_item, null);
            //减少控件高频率的创建资源
            viewHolder.name_tv = ((TextView) convertView.findViewById(R.id.name_tv));
            viewHolder.iv_xianshi = ((ImageView) convertView.findViewById(R.id.iv_xianshi));
            convertView.setTag(viewHolder);
        } else {
            // The tag was set when the row was inflated, so the cast always finds this adapter's
            // holder.
            viewHolder = (HourxiezilouAdater.ViewHolder) convertView.getTag();
        }

        viewHolder.name_tv.setText(arrlist[position]);

        // Positions 0 to 3 each set a fixed icon; rows from position 4 on get no setImageResource
        // call and show whatever image their view already holds.
        if (position==0){
            viewHolder.iv_xianshi.setImageResource(R.mipmap.hy_popover_message2x);
        }
        if (position==1){
            viewHolder.iv_xianshi.setImageResource(R.mipmap.hy_popover_home2x);

        }
        if (position==2){
            viewHolder.iv_xianshi.setImageResource(R.mipmap.hy_popover_mine2x);

        }
        if (position==3){
            viewHolder.iv_xianshi.setImageResource(R.mipmap.hy_popover_feedback2x);

        }
        return convertView;
    }


    class ViewHolder {
        TextView name_tv;
        ImageView iv_xianshi;
    }
}
