/*
 * Lays out the photos of one timeline entry inside TimelinePhotoHolder's nested list, using the
 * parent TimelineAdapter's RequestManager and listener. At most nine cells are shown. When there
 * are more photos, the ninth cell gets a mask and a "+N" count. A list with a single photo goes
 * through loadImage instead, which sizes its frame from a "<width>x<height>" part of the file
 * name. Taps on any cell pass the whole uncapped photo list and the cell index to
 * TimelineListener.onPhotoClick.
 */
package com.ralroria.dilemu.timeline.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.lib.widgets.GlideRoundTransform;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.List;

public class  PhotoGridAdapter extends FooterAdapter {

    private Context context;  //上下文

    List<HttpTimeline.HttpPhoto> photos; //图片列表
    int columns;// 图片列数
    /**
     * Supplies the RequestManager and the TimelineListener that the cells use.
     */
    private TimelineAdapter timelineAdapter;

    // 构造方法
    public PhotoGridAdapter(Context context, List<HttpTimeline.HttpPhoto> photos, int columns,TimelineAdapter timelineAdapter) {
        // TimelinePhotoHolder passes null and 0 here and supplies the real list later through
        // setPhotos.
        this.context = context;
        this.photos = photos;
        this.columns = columns;
        this.timelineAdapter = timelineAdapter;
    }

    public  void setPhotos(List<HttpTimeline.HttpPhoto> photos,int columns){
        // Sends no change notification; TimelinePhotoHolder calls notifyDataSetChanged right after
        // this.
        this.photos = photos;
        this.columns = columns;
    }


    @Override
    protected int getDataCount() {
        // Caps the grid at nine cells. Twelve photos show 9 cells, and the ninth carries "+3".
        return (photos.size() <= 9) ? photos.size() : 9;
    }


    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        return new PhotoGridHolder(LayoutInflater.from(context).inflate(R.layout.item_photo, null));
    }


    //根据屏幕宽度自适应图片宽度
    private int gridItemWidth(int columns) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Takes the screen width less a 150dp inset and splits it evenly. If dip2px(150) gives 450
        // on a 1080 px screen, three columns get (1080 - 450) / 3 = 210 px each.
        int viewWidth = dm.widthPixels - DensityUtils.dip2px(context, 150);
        return viewWidth / columns;
    }

    private int singlePhotoWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels - DensityUtils.dip2px(context, 160);
    }

    class PhotoGridHolder extends ItemViewHolder {
        private ImageView imageView;
        private ImageView maskView;
        private TextView numText;
        private int itemSize;


        public PhotoGridHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            maskView = (ImageView) itemView.findViewById(R.id.mask_view);
            numText = (TextView) itemView.findViewById(R.id.image_num);
            // The cell size is always computed for three columns, whatever value the columns field
            // holds.
            itemSize = gridItemWidth(3);
        }

        @Override
        public void bindData(final int position) {
            //加载显示每个item的数据来源
            String url = OssImageUrl.appendFill300Url(photos.get(position).imageUrl);
            if (getDataCount() == 1) {
                loadImage(photos.get(position).imageUrl, imageView);
            } else {
                int padding = DensityUtils.dip2px(context, 2);
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                imageParams.setMargins(padding, padding, padding, padding);
                // The image and the mask share one params object, so the mask covers the image
                // exactly, with 2dp on every side.
                imageView.setLayoutParams(imageParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setLayoutParams(imageParams);
                timelineAdapter.requestManager.load(url)
                            .placeholder(R.drawable.default_gray_place_holder)
                            .error(R.drawable.ic_image_error)
                            .transform(new GlideRoundTransform(context, 10))
                            .into(imageView);
                // Only index 8, the last visible cell, gets the overlay. The else branch hides it
                // again because cells are recycled.
                if ((photos.size() > 9) && (position == 8)) {
                    maskView.setVisibility(View.VISIBLE);
                    numText.setVisibility(View.VISIBLE);
                    numText.setText("+" + String.valueOf(photos.size() - 9));
                } else {
                    maskView.setVisibility(View.GONE);
                    numText.setVisibility(View.GONE);
                }
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the cell index within the full photo list handed to the viewer.
                    timelineAdapter.listener.onPhotoClick(v, timelineAdapter.toImageInfos(photos), position);
                }
            });
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }


        @Override
        public void onItemClick(View v, int position) {

        }
    }

    public void loadImage(String imagePath, ImageView imageView) {
        RelativeLayout.LayoutParams imageParams;
        String url = imagePath + "?x-oss-process=image/resize,m_fill,h_300,w_300";
        // the part between the last "_" and the last "." holds the size as "<width>x<height>"
        String wh = imagePath.substring(imagePath.lastIndexOf("_") + 1, imagePath.lastIndexOf("."));
        // "..._1920x1080.jpg" gives "1920x1080", 9 chars, so it takes the landscape frame. Strings
        // over 10 chars, or not of that form, take the small square.
        if (wh.length() <= 10 && wh.matches("\\d+x\\d+")) {
            String[] params = wh.split("x");
            int width = Integer.valueOf(params[0]);
            int height = Integer.valueOf(params[1]);
            // Equal sides, such as 1000x1000, are not wider than high, so they get the 115x155dp
            // portrait frame.
            if (width > height) {
                imageParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(context, 230), DensityUtils.dip2px(context, 135));
            } else {
                imageParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(context, 115), DensityUtils.dip2px(context, 155));
            }
        } else {
            imageParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 75), DensityUtils.dip2px(context, 75));
        }
        // Only a 10dp left margin is set; every frame size keeps it.
        imageParams.setMargins(DensityUtils.dip2px(context, 10), 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(imageParams);

        // The 300x300 fill url is center-cropped into whichever frame was chosen above.
        timelineAdapter.requestManager.load(url)
                .centerCrop()
                .placeholder(R.drawable.timeline_photo_holder)
                .into(imageView);
    }
}
