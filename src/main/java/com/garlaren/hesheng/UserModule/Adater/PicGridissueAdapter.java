/*
 * Backs a picture grid for one item: one cell per ImageItem in tempSelectBitmap plus a trailing
 * add-picture cell, up to five cells. Each image cell shows its bitmap and a delete icon that
 * removes the image and redraws. The static counter Bimp.max is moved toward the list size, one
 * step per bind in getView, or all the way by loading on a worker thread, which posts redraws to
 * the handler.
 */
package com.garlaren.hesheng.UserModule.Adater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garlaren.hesheng.R;
import com.garlaren.hesheng.Utils.Photo.Bimp;
import com.garlaren.hesheng.Utils.Photo.ImageItem;

import java.util.ArrayList;

public class PicGridissueAdapter extends BaseAdapter {
    private LayoutInflater inflater;// 视图容器
    private boolean shape;
    int type;
    /**
     * Index of the goods item in Bimp.maptempSelectBitmap; getCount reads that map entry for the
     * five-cell limit.
     */
    int postion;

    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    private int selectedPosition = -1;
    Context context;
    ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();

    public PicGridissueAdapter(Context context, int types, ArrayList<ImageItem> tempSelectBitmap, int posits) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.type = types;
        this.postion = posits;
        this.tempSelectBitmap = tempSelectBitmap;
    }

    /**
     * Starts the background stepping of Bimp.max in loading.
     */
    public void update() {
        loading();
    }

    public int getCount() {
        // A null list is replaced by an empty one, which gives a count of 1: only the add-picture
        // cell.
        if (tempSelectBitmap == null) tempSelectBitmap = new ArrayList<>();
        // The limit reads the map entry for postion, not tempSelectBitmap; with five or more
        // images there the count is 5, so with exactly five images the cells are positions 0 to 4
        // and no add cell appears.
        if (Bimp.maptempSelectBitmap.get(postion) != null && Bimp.maptempSelectBitmap.get(postion).size() >= 5)
            return 5;
        // One cell per image plus the add cell; for example two images give three cells, with the
        // add cell at position 2.
        return (tempSelectBitmap.size() + 1);
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the image list and redraws; selectedPosition is not changed.
     */
    public void setImageList(ArrayList<ImageItem> images) {
        tempSelectBitmap = images;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ipd_item_add_image, parent,
                    false);
            holder = new ViewHolder();
            holder.iv_show_img = (ImageView) convertView
                    .findViewById(R.id.iv_show_img);
            holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Bimp.max is static and shared. Each bind where it differs from this list's size raises
        // it by one; a bind does not request a redraw.
        if (Bimp.max != tempSelectBitmap.size()) {
            Bimp.max += 1;
        }

        // The cell just past the last image is the add cell; its delete icon is hidden.
        if (position == tempSelectBitmap.size()) {
            holder.iv_show_img.setImageBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.ipd_addpic));
            holder.iv_del.setVisibility(View.INVISIBLE);

        } else if (!tempSelectBitmap.isEmpty()) {

            // An image cell shows its bitmap; an item with no path shows the add-picture drawable
            // through Glide and hides the delete icon, while one with a path shows the delete
            // icon.
            if (tempSelectBitmap.get(position) != null) {
                String photo = tempSelectBitmap.get(position).getImagePath();
                Bitmap photos = tempSelectBitmap.get(position).getBitmap();
                holder.iv_show_img.setImageBitmap(photos);
                if (TextUtils.isEmpty(photo)) {
                    holder.iv_del.setVisibility(View.GONE);
                    Glide.with(context).load(R.mipmap.ipd_addpic).fitCenter().centerCrop().error(R.mipmap.ipd_addpic).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.iv_show_img);
                } else {
                    holder.iv_del.setVisibility(View.VISIBLE);
                    if (photos != null) {
                        holder.iv_show_img.setImageBitmap(photos);
                    }
                }
            }

        }

        // The listener captures this cell's position; a tap removes that image only if it has a
        // path, and then always redraws the grid.
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (tempSelectBitmap.get(position).getImagePath() != null) {
                    tempSelectBitmap.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    public class ViewHolder {
        public ImageView iv_show_img;
        ImageView iv_del;
    }

    /**
     * Created with no looper argument, so it runs messages on the thread that creates the adapter;
     * message 1 redraws the grid and -1 does nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                case -1:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    boolean flag;

    /**
     * Steps Bimp.max up or down on a background thread until it equals the list size. It posts one redraw
     * per step and one final redraw. The outer loop runs once because of the break.
     */
    public void loading() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {


                    while (Bimp.max != tempSelectBitmap.size()) {
                        // Each step moves one unit toward the size; for example max 1 and size 3
                        // step to 2 and then 3, sending two redraw messages and then the final
                        // one.
                        Bimp.max += Bimp.max < tempSelectBitmap.size() ? 1 : -1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                    break;
                }
            }
        }).start();

    }

}
