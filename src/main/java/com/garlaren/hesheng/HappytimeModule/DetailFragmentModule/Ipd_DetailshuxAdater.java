/*
 * Lists property entries as text items, each shown as a button-like label. Entries with type 1 get
 * the ipd_detail_xunzhong background and 0xffE4757C text. Any other type gets ipd_search_but and
 * 0xff333333. setdata stores an index in temp and asks the list to redraw.
 */
package com.garlaren.hesheng.HappytimeModule.DetailFragmentModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.bean.propertiesbean;

import java.util.List;

public class Ipd_DetailshuxAdater extends BaseAdapter {
	private List<propertiesbean> properties;
	private LayoutInflater inflater;
	/**
	 * Holds -1 until setdata is called.
	 */
	public int temp = -1;
	private Context mContext;
	public Ipd_DetailshuxAdater(Context mContext, List<propertiesbean> properties) {
		this.properties = properties;
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
	}
	public void setdata(int temp){
		this.temp=temp;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return properties.size();
	}

	@Override
	public propertiesbean getItem(int position) {
		return properties.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.ipd_activity_window_item, null);
			holder = new ViewHolder();
			holder.itemBt = (TextView) convertView.findViewById(R.id.item_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Text and style are set only when position equals the number of children the parent
		// already holds. For example, position 0 binds while the parent is empty. A later call for
		// position 0, when the parent already has children, returns the view without rebinding it.
		if(parent.getChildCount()==position){
			holder.itemBt.setText(properties.get(position).getValue());
			if(properties.get(position).getType()==1){
				holder.itemBt.setBackgroundResource(R.drawable.ipd_detail_xunzhong);
				holder.itemBt.setTextColor(0xffE4757C);
			}else{
				holder.itemBt.setBackgroundResource(R.drawable.ipd_search_but);
				holder.itemBt.setTextColor(0xff333333);
			}
		}

		return convertView;
	}
	class ViewHolder {
		TextView itemBt;
	}
}
