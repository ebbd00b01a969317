package com.garlaren.hesheng.Utils.Photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garlaren.hesheng.R;

/**
 * Grid of the pictures in Bimp.tempSelectBitmap followed by an add tile, at most five cells: with
 * five pictures the add tile is left out. A picture's delete button takes it out of the list.
 */
public class PicGridAdapter extends BaseAdapter {
    private static final int MAX_PICTURES = 5;

    private final LayoutInflater inflater;

    /**
     * @param type the calling screen's kind (1 after-sale); the grid looks the same for every kind
     */
    public PicGridAdapter(Context context, int type) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int size = Bimp.tempSelectBitmap.size();
        return size >= MAX_PICTURES ? MAX_PICTURES : size + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_item_add_image, parent, false);
            holder = new ViewHolder();
            holder.iv_show_img = (ImageView) convertView.findViewById(R.id.iv_show_img);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == Bimp.tempSelectBitmap.size()) {
            // The add tile.
            holder.iv_show_img.setImageResource(R.mipmap.ipd_addpic);
            holder.iv_del.setVisibility(View.INVISIBLE);
            holder.iv_del.setOnClickListener(null);
        } else {
            holder.iv_show_img.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bimp.tempSelectBitmap.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_show_img;
        ImageView iv_del;
    }
}
