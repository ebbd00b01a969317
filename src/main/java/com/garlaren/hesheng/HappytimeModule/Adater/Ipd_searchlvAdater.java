/*
 * Shows search history as a list of keywords, one TextView per row. Rows are recycled through a
 * ViewHolder kept in the view tag. getItem returns the searchHistorybean at a position, so a tap
 * handler can read the keyword back.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.searchHistorybean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_searchlvAdater extends BaseAdapter {
    /**
     * Replaced in the constructor by the caller's list, which is kept rather than copied.
     */
    private List<searchHistorybean> searchHistory=new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public Ipd_searchlvAdater(Context mContext,List<searchHistorybean> searchHistory){
        this.searchHistory=searchHistory;
        this.mContext=mContext;
        inflater=LayoutInflater.from(mContext);

    }
    @Override
    public int getCount() {
        return searchHistory.size();
    }

    @Override
    public searchHistorybean getItem(int position) {
        // Returns the real bean; a position outside the list throws from List.get.
        return searchHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled rows take their holder from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_serch_lv_item, null);
            holder = new ViewHolder();
            holder.tv_coontext = (TextView) convertView.findViewById(R.id.tv_coontext);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The keyword is written on every bind, so a recycled row never shows an older entry. A
        // null keyword shows as empty text.
        holder.tv_coontext.setText(searchHistory.get(position).getKeyword());
        return convertView;
    }

    class ViewHolder {
        public TextView tv_coontext;

    }
}
