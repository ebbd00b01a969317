/*
 * Builds a ListView row for each evaluation record: avatar, nickname, formatted add time, text,
 * and a picture grid split from a comma-separated field. Tapping a picture shows a large-image
 * popup through PopupUtils, anchored to the grid on the supplied Window. EvaluateFragment builds
 * it over its shared datainall list and the activity's Window. Name and avatar are bound only when
 * the record has a user.
 */
package com.garlaren.hesheng.HappytimeModule.DetailFragmentModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.MyTimeUtils;
import com.garlaren.hesheng.Tool.PopupUtils;
import com.garlaren.hesheng.Utils.Ipd_CircleImageView;
import com.garlaren.hesheng.Utils.Ipd_Gridview;
import com.garlaren.hesheng.bean.evaluationitembean;

import java.util.ArrayList;
import java.util.List;

public class Ipd_EvaluateAdater extends BaseAdapter {
	/**
	 * Replaced by the caller's list in the constructor. Items that list gains appear once the list
	 * is redrawn.
	 */
	private List<evaluationitembean> datainall = new ArrayList<evaluationitembean>();
	private Context mContext;
	private LayoutInflater inflater;
	Window window;
	/**
	 * One array shared by all rows, overwritten every time a row with pictures is bound.
	 */
	private String[] return_pic;
	public Ipd_EvaluateAdater(Context mContext, List<evaluationitembean> datainall , Window window) {
		this.datainall = datainall;
		this.mContext = mContext;
		this.window = window;
		this.inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Replaces the list without notifying. The caller must call notifyDataSetChanged afterwards.
	 */
	public void setdata(List<evaluationitembean> datainall){
		this.datainall = datainall;
	}

	@Override
	public int getCount() {
		return datainall.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are read by position from datainall inside getView, not through getItem.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ipd_activity_evaluete_item, null);
			holder = new ViewHolder();
			holder.evalueteHead = (Ipd_CircleImageView) convertView.findViewById(R.id.evaluete_head);
			holder.rbName = (TextView) convertView.findViewById(R.id.rb_name);
			holder.rbTime = (TextView) convertView.findViewById(R.id.rb_time);
			holder.rbContext = (TextView) convertView.findViewById(R.id.rb_context);
			holder.evalteGv = (Ipd_Gridview) convertView.findViewById(R.id.evalte_gv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Pictures are shown only when the field is non-null and non-empty. For example,
		// "x.png,y.png,z.png" fills three cells.
		if(datainall.get(position).getEvaluate_pics()!=null&&!datainall.get(position).getEvaluate_pics().equals("")){
			holder.evalteGv.setVisibility(View.VISIBLE);
			return_pic =  datainall.get(position).getEvaluate_pics().split(",");
			// A new child adapter per bind, because recycled rows carry the previous record's
			// grid.
			Ipd_EvaluateitemAdater ipd_evaluateitemAdater = new Ipd_EvaluateitemAdater(mContext, return_pic);
			holder.evalteGv.setAdapter(ipd_evaluateitemAdater);
			final ViewHolder viewHolder = holder;
			holder.evalteGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {

					// The split is done again from this row's own record, since return_pic may by
					// now hold another row's pictures. positions picks the first picture the popup
					// shows.
					return_pic = datainall.get(position).getEvaluate_pics().split(",");
					PopupUtils.showView(mContext, PopupUtils.getBigImageView(mContext, return_pic, positions, mContext, new PopupUtils.onSelectFinishListener() {
						@Override
						public void onSelectFinish(String text) {

						}
					}), window, viewHolder.evalteGv);
				}
			});
		} else {
			// GONE keeps a recycled grid from showing pictures from another record.
			holder.evalteGv.setVisibility(View.GONE);
		}
	holder.rbContext.setText(datainall.get(position).getEvaluate_info());
	holder.rbTime.setText(MyTimeUtils.getnormalStrTimewu(datainall.get(position).getAddTime()));
		// A record without a user skips the nickname and avatar lines. Only text and time are
		// bound for it.
		if(datainall.get(position).getEvaluate_user()!=null){
			holder.rbName.setText(datainall.get(position).getEvaluate_user().getNickname());
			 // The avatar falls back to ipd_zhanwei on error, uses the full disk cache and is
			 // fitted into the circular view.
			 Glide.with(mContext).load(datainall.get(position).getEvaluate_user().getAvatarUrl()).error(R.mipmap.ipd_zhanwei).diskCacheStrategy(DiskCacheStrategy.ALL)
					.fitCenter().into(holder.evalueteHead);
		}

		return convertView;
	}
	class ViewHolder {
		Ipd_CircleImageView evalueteHead;
		TextView rbName;
		TextView rbTime;
		TextView rbContext;
		Ipd_Gridview evalteGv;

	}
}
