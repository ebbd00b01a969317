/*
 * Shows the picked images as fixed-height tiles in a RecyclerView grid, with one extra add tile
 * after the last image while there are fewer than maxCount images. The constructor sizes every
 * tile once from the screen width, and onCreateViewHolder applies that height. onBindViewHolder
 * then either draws the add tile or loads the image file through Glide. Taps go to the
 * ItemActionListener, which has to be set before the user taps. The list passed to the constructor
 * is kept by reference and backs the count, the binding and the tap check.
 */
package com.ralroria.dilemu.upload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.upload.UploadInfo.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.PreviewViewHolder> {
    /**
     * Upper bound on images; while the list is shorter, getItemCount adds one slot for the add
     * tile.
     */
    private int maxCount = 9;
    private Context context;
    private List<ImageInfo> images;
    private int itemHeight;
    private ItemActionListener itemListener;

    public ImageGridAdapter(Context context, List<ImageInfo> images) {
        this.context = context;
        this.images = images;
        int spaceCount = 6;
        int columnCount = 5 - 1;
        // Six is passed to computeItemHeight as the gap between columns in dp, and four is the
        // column count. On a 1080 px wide screen at density 3 this gives (1080 - (48 + 3 * 18)) /
        // 4 = 244 px per tile.
        itemHeight = computeItemHeight(spaceCount, columnCount);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void addImages(List<ImageInfo> infos) {
        // Appends to the list passed into the constructor and makes no notify call, so the caller
        // must refresh the adapter.
        this.images.addAll(infos);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_preview_item, parent,
                false);
        // Only the height is forced here; the width comes from the item layout.
        view.getLayoutParams().height = itemHeight;
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {

        // Matches getItemCount: the slot just past the last image is the add tile, and it exists
        // only while there are fewer than maxCount images.
        if (images.size() < maxCount && position == images.size()) {
            holder.imageView.setBackgroundResource(R.drawable.default_gray_place_holder);
            holder.imageView.setImageResource(R.drawable.bg_add_selector);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return;
        }
        //bind item
        ImageInfo image = images.get(position);
        String filePath = image.getPath();
        // The file is decoded at 200 by 200 px before center cropping, whatever the tile size.
        Glide.with(context)
                .load(new File(filePath))
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.default_gray_place_holder)
                .error(R.drawable.ic_image_error)
                .dontAnimate()
                .into(holder.imageView);
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    /**
     * Builds new PhotoItem objects in list order, each copying path, size and orientation;
     * thumbnailBytes and objectKey are left unset here.
     */
    public List<PhotoItem> getSelectedPhotos() {
        List<PhotoItem> photos = new ArrayList<>();
        for (ImageInfo image : images) {
            PhotoItem photoitem = new PhotoItem();
            photoitem.copyFrom(image);
            photos.add(photoitem);
        }
        return photos;
    }

    public int getCount() {
        return images.size();
    }

    @Override
    public int getItemCount() {
        // A null list reports a single slot, the add tile.
        if (images == null) {
            return 1;
        }
        int size = images.size();
        // With maxCount 9, three images give 4 slots (the fourth is the add tile), and nine images
        // give 9 slots with no add tile.
        return size < maxCount ? (size + 1) : size;
    }

    /**
     * Subtracts 16 dp of outer margin plus one gap for each space between columns from the screen
     * width, then divides the rest evenly; integer division drops the remainder.
     */
    private int computeItemHeight(int spacePx, int columnCount) {
        //屏幕宽度减去两边边距和列间隔后均分
        int screenWidth = (int) DensityUtils.getScreenWidth(context);
        int spaceWidth = DensityUtils.dp2px(context, 16.0F) +
                (columnCount - 1) * DensityUtils.dp2px(context, spacePx);
        screenWidth = screenWidth - spaceWidth;
        return screenWidth / columnCount;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    //====内部类======
    public interface ItemActionListener {
        void onItemClick(int position);

        void onAddClick();
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {
        //别把整个item-view给暴露了。
        ImageView imageView;

        public PreviewViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must be an ImageView, since the whole item view is cast to
            // one.
            this.imageView = (ImageView) itemView;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    // When the list is full there is no add tile, so position never equals the
                    // size and every tap reaches onItemClick.
                    if (position == images.size()) {
                        //点击add item.
                        itemListener.onAddClick();
                    } else {
                        itemListener.onItemClick(position);
                    }
                }
            });
        }
    }

}
