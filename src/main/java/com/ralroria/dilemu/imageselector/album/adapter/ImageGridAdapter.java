/*
 * Shows images in a grid, with an optional camera cell in front. When config.showCamera() is true,
 * adapter position 0 is the camera cell and every image sits one position later; getItemCount,
 * getItemViewType, isImagePosition and getImage all apply this one-position shift. Each cell's
 * height is set to the parent width divided by the column count. In multiple-select mode a
 * checkbox reports additions and removals to the listener and dims the mask. A tap on any image
 * cell reports the image's list index and the select mode.
 */
package com.ralroria.dilemu.imageselector.album.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.album.AlbumActivity;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;

import java.util.Collections;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and tested in onCreateViewHolder.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_CAMERA = 1;

    /**
     * Starts as an empty list so getItemCount works before setImages is called.
     */
    private List<ImageInfo> images = Collections.emptyList();
    private AlbumActivity.ImageSelectListener listener;
    private final RequestManager glideManager;
    private AlbumConfig config;

    public ImageGridAdapter(RequestManager glideManager,
                            AlbumConfig config,
                            AlbumActivity.ImageSelectListener listener) {

        this.glideManager = PhoneUtils.checkNotNull(glideManager);
        this.config = PhoneUtils.checkNotNull(config);
        this.listener = listener;

    }

    public void setImages(List<ImageInfo> images) {
        this.images = PhoneUtils.checkNotNull(images);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // For example, a parent 1080 px wide with 3 columns gives cells 360 px high.
        int height = parent.getWidth() / config.getColumnCount();
        if (viewType == TYPE_IMAGE) {
            final View imageView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_image_grid, parent, false);
            imageView.getLayoutParams().height = height;
            holder = new ImageViewHolder(imageView);
        } else {

            final View cameraView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_camera, parent, false);
            cameraView.getLayoutParams().height = height;
            cameraView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera cell only reports the click; it carries no image.
                    listener.onCameraClick();
                }
            });

            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; the
            // camera cell has nothing to bind later.
            holder = new RecyclerView.ViewHolder(cameraView) {

            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The camera position is skipped here; its click listener was set once when the cell was
        // created.
        if (isImagePosition(position)) {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            final ImageInfo image = getImage(position);
            //多选模式
            if (config.getSelectMode() == AlbumConfig.MODE_MULTIPLE) {

                imageHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An image of size 0 is treated as damaged: a toast is shown, the checkbox
                        // is forced back to unchecked, and the listener is not told.
                        if (image.getSize() == 0L) {
                            ToastUtils.show(v.getContext(), "图片已损坏");
                            imageHolder.checkBox.setChecked(false);
                            return;

                        }

                        //未选中->选中
                        if (!image.isSelected()) {
                            // The adapter never writes the image's selected flag itself, so the
                            // next click branches on whatever state the listener leaves; the
                            // checkbox and mask are updated here without a rebind.
                            listener.onImageAdded(image, config.getMaxCount(), imageHolder.getAdapterPosition());
                            imageHolder.mask.setAlpha(0.5f);
                            imageHolder.checkBox.setChecked(true);
                        }
                        //选中->未选中
                        else {
                            listener.onImageRemoved(image, imageHolder.getAdapterPosition());
                            imageHolder.mask.setAlpha(0.1f);
                            imageHolder.checkBox.setChecked(false);
                        }
                    }
                });

                // Checkbox, mask and upload badge are reset from the image's state on every bind
                // because holders are recycled between images.
                imageHolder.checkBox.setChecked(image.isSelected());
                imageHolder.mask.setAlpha(image.isSelected() ? 0.5f : 0.1f);
                imageHolder.uploadStatus.setVisibility(image.isUploaded() ? View.VISIBLE : View.GONE);
            } else if(config.getSelectMode() == AlbumConfig.MODE_SINGLE) {
                //单选模式
                imageHolder.checkBox.setVisibility(View.GONE);
            }

            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int actualPosition = holder.getAdapterPosition();
                    //如果有拍照按钮的话需要减去计算位置
                    if (config.showCamera()) {
                        // For example, with the camera shown, a tap at adapter position 4 reports
                        // index 3 in images.
                        actualPosition = actualPosition - 1;
                    }
                    listener.onItemAction(v, actualPosition, image, config.getSelectMode());
                }
            });

            // Shows the placeholder drawable while the image loads and the error drawable if
            // loading fails.
            glideManager
                    .load(image.getPath())
                    .asBitmap()
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.ic_image_error)
                    .into(imageHolder.image);
        }
    }

    private boolean isImagePosition(int position) {
        // With the camera shown, position 0 is false and positions from 1 up are true; without the
        // camera, every position is true.
        return !config.showCamera() || position > 0;
    }

    @Override
    public int getItemCount() {
        // For example, 10 images with the camera shown give 11 items.
        return config.showCamera() ? images.size() + 1 : images.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View mask;
        CheckBox checkBox;
        ImageView uploadStatus;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            mask = itemView.findViewById(R.id.mask);
            // Starts at 0.1, the same alpha onBindViewHolder uses for an unselected image.
            mask.setAlpha(0.1f);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            uploadStatus = (ImageView) itemView.findViewById(R.id.iv_upload_status);
        }
    }

    public ImageInfo getImage(int position) {

        //如果有拍照,需减去计算位置
        if (config.showCamera()) {
            position -= 1;
        }

        // Callers must pass an image position: with the camera shown, position 0 becomes -1 and
        // get throws.
        return images.get(position);

    }

    @Override
    public int getItemViewType(int position) {
        // Agrees with isImagePosition, so only position 0 can be the camera cell, and only when
        // the camera is shown.
        return config.showCamera() && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }
}
