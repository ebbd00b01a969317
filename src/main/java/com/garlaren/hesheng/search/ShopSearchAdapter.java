/*
 * Backs a grid of search results, where each row shows a record's goods name, its price prefixed
 * with "¥" and its main photo loaded through GlobalParams.load. The list is replaced with setData
 * or extended with addAll. Neither method calls notifyDataSetChanged, so callers must call it
 * afterwards.
 */
package com.garlaren.hesheng.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.recordListbean;

import java.util.List;

public class ShopSearchAdapter extends BaseAdapter{
    /**
     * May be null: getCount then reports 0, but getItem and addAll need a non-null list.
     */
    private List<recordListbean> mDataList;
    private Context mContext;
    private LayoutInflater inflater;
    public ShopSearchAdapter(Context ct, List<recordListbean> dataList) {
        this.mContext=ct;
        this.mDataList = dataList;
        inflater=LayoutInflater.from(ct);//得到Inflater对象
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show here; passing null
     * empties the grid.
     */
    public void setData(List<recordListbean> dataList){
        mDataList = dataList;
    }

    public void addAll(List<recordListbean> secondDataList) {
        // Appends into whichever list object setData or the constructor last stored.
        mDataList.addAll(secondDataList);
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public recordListbean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a record when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder is built and stored as the tag only when a new row is inflated; a recycled
        // row reuses the holder from its tag and skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_gv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ItemImage=(ImageView) convertView.findViewById(R.id.ItemImage);
            viewHolder.searchName=(TextView)convertView.findViewById(R.id.search_name);
            viewHolder.searchPrice=(TextView)convertView.findViewById(R.id.search_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(mDataList.size()!=0){
            viewHolder.searchName.setText(mDataList.get(position).getGoods_name());
            viewHolder.searchPrice.setText("¥"+mDataList.get(position).getGoods_current_price());
            GlobalParams.load(mContext,mDataList.get(position).getMainPhotoPath(), viewHolder.ItemImage);
        }

        return convertView;
    }
    private class ViewHolder {
        ImageView ItemImage;//图片

        TextView searchName;
        TextView searchPrice;
    }
}
