/*
 * Shows goods records as rows with name, a price prefixed by ¥, the main photo and a marker icon.
 * An optional remove control reports the tapped record back through a Collectinterfact callback.
 * The type given at construction decides for every row whether that control is shown.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.Collectinterfact;
import com.garlaren.hesheng.Tool.GlobalParams;
import com.garlaren.hesheng.bean.footmarklistbean;

import java.util.List;

public class Ipd_MyzujiAdater extends BaseAdapter {

    private List<footmarklistbean> recordList;

    private Context mContext;
    private LayoutInflater inflater;
    int type; // 1 时隐藏删除按钮
    /**
     * Receives the record id and the row position when a row's remove control is tapped.
     */
    Collectinterfact interfactdeta;

    public Ipd_MyzujiAdater(Context mContext, List<footmarklistbean> recordList, int type, Collectinterfact interfactdeta) {
        this.mContext = mContext;
        this.recordList = recordList;
        this.interfactdeta = interfactdeta;
        this.type = type;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    String[] stritem;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The row view is inflated once and its children cached in the tag, so recycled rows only
        // rebind data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_activity_gv_item, null);
            holder = new ViewHolder();
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            holder.searchName = (TextView) convertView.findViewById(R.id.search_name);
            holder.searchPrice = (TextView) convertView.findViewById(R.id.search_price);
            holder.shotype = (ImageView) convertView.findViewById(R.id.shotype);
            holder.colle = (LinearLayout) convertView.findViewById(R.id.colle);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.searchName.setText(recordList.get(position).getGoods().getGoods_name());
        holder.searchPrice.setText("¥" + recordList.get(position).getGoods().getGoods_current_price());
        // The photo path and target ImageView are handed to GlobalParams.load, which fills the
        // image for this row.
        GlobalParams.load(mContext, recordList.get(position).getGoods().getMainPhotoPath(), holder.ItemImage);
        // The marker shows only when deleteStatus is exactly the string "true"; visibility is set
        // both ways so a recycled row never keeps a marker from another record.
        if (recordList.get(position).getDeleteStatus().equals("true")) {
            holder.shotype.setVisibility(View.VISIBLE);
        } else {
            holder.shotype.setVisibility(View.GONE);
        }
        // Any type other than 1 shows the control. Its listener captures this bind's position and
        // is replaced on each rebind, so the callback gets the record the row currently shows.
        if (type!=1){
            holder.colle.setVisibility(View.VISIBLE);
            holder.colle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfactdeta.remove_goods(recordList.get(position).getId(), position);
                }
            });
        }else {
            holder.colle.setVisibility(View.GONE);
        }


        return convertView;
    }

    class ViewHolder {
        LinearLayout colle;
        ImageView ItemImage;
        TextView searchName;
        TextView searchPrice;
        ImageView shotype;
    }
}
