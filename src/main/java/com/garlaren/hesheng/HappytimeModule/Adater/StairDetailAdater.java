/*
 * Fills a grid with goods records, showing each record's name, current price and main photo, and
 * opens the detail screen for that goods when its cell is tapped. setdata swaps in a new record
 * list and redraws. Cells are reused through a ViewHolder kept in each view's tag.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.HappytimeModule.Ipd_happytimeDetailActivity;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.recordListbean;

import java.util.List;

public class StairDetailAdater extends BaseAdapter {

    private Context mContext;

    private List<recordListbean> recordList;
    private LayoutInflater inflater;

    /**
     * Not read or written by any method shown here.
     */
    String[] stritem;

    public StairDetailAdater(Context mContext, List<recordListbean> recordList) {
        this.mContext = mContext;
        this.recordList = recordList;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws, so getCount and getView read the new records from
     * then on.
     */
    public void setdata(List<recordListbean> records) {
        this.recordList = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public recordListbean getItem(int position) {
        return recordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_gv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            viewHolder.searchName = (TextView) convertView.findViewById(R.id.search_name);
            viewHolder.searchPrice = (TextView) convertView.findViewById(R.id.search_price);
            viewHolder.gv_ll = (LinearLayout) convertView.findViewById(R.id.gv_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.searchName.setText(recordList.get(position).getGoods_name());
        // The price string is shown as the record provides it, with no decimal formatting.
        viewHolder.searchPrice.setText("¥"+recordList.get(position).getGoods_current_price());

        // Image loading is delegated to GlobalParams.load with the record's main photo path and
        // the target ImageView.
        GlobalParams.load(mContext, recordList.get(position).getMainPhotoPath(), viewHolder.ItemImage);
        viewHolder.gv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the list when the tap happens, since setdata may have swapped in an empty
                // list after this cell was bound.
                if (recordList.size() != 0) {
                    Intent intent = new Intent(mContext, Ipd_happytimeDetailActivity.class);
                    // Sends type "0" together with the record id as goods_id to the detail
                    // activity.
                    intent.putExtra("type", "0");
                    intent.putExtra("goods_id", recordList.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        //图片
        ImageView ItemImage;
        //name
        TextView searchName;
        //price
        TextView searchPrice;
        //整个item
        LinearLayout gv_ll;
    }
}
