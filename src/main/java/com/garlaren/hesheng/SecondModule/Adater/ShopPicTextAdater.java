package com.garlaren.hesheng.SecondModule.Adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the shop home page that show one picture and one text each, from a row layout and the
 * ids of its two views. Subclasses fill the two views from the row's bean.
 */
public abstract class ShopPicTextAdater<T> extends BaseAdapter {
    protected Context mContext;
    private LayoutInflater inflater;
    private List<T> items;
    private final int layoutId;
    private final int picId;
    private final int textId;

    protected ShopPicTextAdater(Context mContext, List<T> items, int layoutId, int picId, int textId) {
        this.mContext = mContext;
        this.items = items;
        this.inflater = LayoutInflater.from(mContext);
        this.layoutId = layoutId;
        this.picId = picId;
        this.textId = textId;
    }

    /**
     * Sets the text first, then loads the picture.
     */
    protected abstract void bind(T item, ImageView pic, TextView text);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.pic = (ImageView) convertView.findViewById(picId);
            holder.text = (TextView) convertView.findViewById(textId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bind(items.get(position), holder.pic, holder.text);
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView text;
    }
}
