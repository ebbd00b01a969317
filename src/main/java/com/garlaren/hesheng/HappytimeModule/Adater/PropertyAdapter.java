/*
 * Draws one row per specification group, each holding a name and a row of tappable value tags
 * inside a MyViewGroup. Tapping a tag highlights it, clears its siblings and records the choice in
 * selectProMap under the group name. Once every group has a choice, the chosen ids are joined with
 * commas and passed to datail_interfact.load_goods_gsp. getView reapplies saved choices when it
 * redraws a row, so highlights return after scrolling.
 */
package com.garlaren.hesheng.HappytimeModule.Adater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.datail_interfact;
import com.garlaren.hesheng.Utils.MyViewGroup;
import com.garlaren.hesheng.bean.lsSpecificationsbean;
import com.garlaren.hesheng.bean.propertiesbean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyAdapter extends BaseAdapter {
	private Context mContext;
	private List<lsSpecificationsbean> mList;
	private List<propertiesbean> properties;
	/**
	 * Maps a group name to the id of its chosen value; groups with the same name share one entry.
	 */
	private HashMap<String, String> selectProMap;
	private Drawable drawablePressed;
	private Drawable drawableNormal;
	datail_interfact load;
	private String gsd = "";
	private Object object = "";

	public PropertyAdapter(Context context, List<lsSpecificationsbean> list, datail_interfact load) {
		this.mContext = context;
		mList = list;
		this.load = load;
		selectProMap = new HashMap<String, String>();
		drawableNormal = context.getResources().getDrawable(R.drawable.ipd_search_but);
	}

	public HashMap<String, String> getSelectProMap() {
		return selectProMap;
	}

	/**
	 * Replaces the whole selection map; rows pick up the new choices the next time getView draws
	 * them.
	 */
	public void setSelectProMap(HashMap<String, String> selectProMap) {
		this.selectProMap = selectProMap;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ipd_activity_lsspecificationsitem, null, true);
			holder = new ViewHolder();
			holder.tvPropName = (TextView) convertView.findViewById(R.id.name);
			holder.vgPropContents = (MyViewGroup) convertView.findViewById(R.id.myviewgroud);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			// This field is overwritten on every getView call, so it holds only the value list of
			// the row drawn most recently.
			properties = mList.get(position).getProperties();
			final String name = mList.get(position).getName();
			holder.tvPropName.setText(name + ":");

			// Tags are built only into an empty MyViewGroup. A recycled row view is cleared first
			// so it gets the tags of the group it now shows.
			holder.vgPropContents.removeAllViews();
			if (holder.vgPropContents.getChildCount() == 0) {
				//如果MyViewGroup中没有子view，才添加view
				TextView[] tvProps = new TextView[properties.size()];
				for (int j = 0; j < properties.size(); j++) {
					tvProps[j] = new TextView(mContext);
					tvProps[j].setGravity(Gravity.CENTER);
					tvProps[j].setPadding(25, 15,25, 15);
					tvProps[j].setTextSize(13);
					tvProps[j].setTextColor(0xff9a9a9a);
					tvProps[j].setBackgroundResource(R.drawable.ipd_search_but);
					tvProps[j].setText(properties.get(j).getValue());
					// The hint holds the value's id, which is what gets compared with and stored
					// in selectProMap, while the visible text is the value name.
					tvProps[j].setHint(properties.get(j).getId());
					tvProps[j].setTag(j);
					holder.vgPropContents.addView(tvProps[j]);
				}
				for (int j = 0; j < tvProps.length; j++) {
					// This replaces the index tag set above with the whole array, so a click on
					// any tag can reach and reset all of its siblings.
					tvProps[j].setTag(tvProps);
					tvProps[j].setOnClickListener(new LableClickListener(name));
				}
			}

			// Reapplies the saved choice to a rebuilt row by matching each tag's hint against the
			// stored id.
			if (selectProMap.get(name) != null) {
				for (int k = 0; k < holder.vgPropContents.getChildCount(); k++) {
					TextView itemView = (TextView) holder.vgPropContents.getChildAt(k);
					if (selectProMap.get(name).equals(itemView.getHint().toString())) {
						itemView.setBackgroundResource(R.drawable.ipd_detail_xunzhong);
						itemView.setTextColor(0xffe4757c);
						selectProMap.put(name, itemView.getHint().toString());
					}
				}
			}

		}
		return convertView;
	}

	class LableClickListener implements View.OnClickListener {
		private String type;
		public LableClickListener(String name) {
			type = name;
		}
		@Override
		public void onClick(View v) {
			// The array comes from the tag set in getView, so it holds exactly the tags of the
			// clicked group.
			TextView[] tvProps = (TextView[]) v.getTag();
			TextView tvSelect = (TextView) v;
			for (int i = 0; i < tvProps.length; i++) {

				if (tvSelect.equals(tvProps[i])) {
					tvProps[i].setBackgroundResource(R.drawable.ipd_detail_xunzhong);
					tvProps[i].setTextColor(0xffe4757c);
					selectProMap.put(type, tvProps[i].getHint().toString());
				}else{ // 设置未选的背景
					tvProps[i].setBackgroundResource(R.drawable.ipd_search_but);
					tvProps[i].setTextColor(0xff9a9a9a);
				}
			}
			gsd = "";
			// Fires only when every group has a choice. Entries are joined in HashMap iteration
			// order, not list order, and the trailing comma is removed: ids "3" and "7" give "3,7"
			// or "7,3".
			if (selectProMap.size() == mList.size()) {
				for (Map.Entry<String, String> entry : selectProMap.entrySet()) {
					gsd = gsd + entry.getValue()+",";

				}
				load.load_goods_gsp(gsd.substring(0, gsd.length()-1));
			}
		}
	}

	public class ViewHolder {
		TextView tvPropName;
		MyViewGroup vgPropContents;
	}
}
