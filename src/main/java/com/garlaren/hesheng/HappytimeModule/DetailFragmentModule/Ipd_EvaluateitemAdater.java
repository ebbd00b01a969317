package com.garlaren.hesheng.HappytimeModule.DetailFragmentModule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Tool.GlobalParams;

/**
 * Picture grid of one review (evaluate_pics) or of one after-sale application (return_pic): one
 * cell per path, in array order, so cell i is the picture the big-image popup opens at i.
 */
public class Ipd_EvaluateitemAdater extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private String[] pics;

    public Ipd_EvaluateitemAdater(Context mContext, String[] pics) {
        this.mContext = mContext;
        this.pics = pics;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return pics.length;
    }

    @Override
    public Object getItem(int position) {
        return pics[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_evaluate_pic_item, null);
            holder = new ViewHolder();
            holder.evaluatePic = (ImageView) convertView.findViewById(R.id.evaluate_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The paths are relative to the image host, as the big-image popup loads them.
        GlobalParams.load(mContext, pics[position], holder.evaluatePic);
        return convertView;
    }

    class ViewHolder {
        ImageView evaluatePic;
    }
}
