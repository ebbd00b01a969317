/*
 * Shows one group's images as a grid of cells, each with a checkbox and a tinted mask; every
 * cell's height is a third of the screen width. Each cell reads and flips the selected flag on the
 * ImageInfo objects in the list it was given, so the owning adapter sees the same state. After a
 * checkbox tap it rebinds the cell and tells ImageGridListener whether every image in the list is
 * now selected. A tap on the cell itself reports the cell's position.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>{

    private List<ImageInfo> images;
    private RequestManager glide;
    private Context context;
    /**
     * Cell height in pixels, computed once in the constructor.
     */
    private int itemHeight;
    public ImageGridListener listener;

    public ImageGridAdapter(Context context, List<ImageInfo> images){
        this.context = context;
        this.images = images;
        // The span of 3 matches the GridLayoutManager that BatchImageAdapter sets on the nested
        // list.
        itemHeight = computeItemHeight(3);
        glide = Glide.with(this.context);
    }

    /**
     * Keeps the caller's list itself rather than a copy. The caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<ImageInfo> images){
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_grid, parent, false);
        // Setting the height on the inflated layout params gives every cell the same height,
        // whatever the image size.
        itemView.getLayoutParams().height = itemHeight;
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        ImageInfo image = images.get(position);
        holder.checkBox.setChecked(image.isSelected());
        // Selected cells get the denser mask, 0.5 rather than 0.1.
        holder.mask.setAlpha(image.isSelected() ? 0.5f : 0.1f );
        //加载模式
        glide.load(image.getPath())
                .asBitmap()
                .placeholder(R.drawable.place_holder)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * True when the list has no unselected image, including when it is empty.
     */
    public boolean isAllChecked(){
        for(ImageInfo image : images){
            if(!image.isSelected()) return false;
        }
        return true;
    }

    public void setListener(ImageGridListener listener){
        this.listener = listener;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        CheckBox checkBox;
        View mask;
        FrameLayout container;

        public ImageViewHolder(View view){
            super(view);
            imageView = (ImageView)view.findViewById(R.id.iv_image);
            mask = view.findViewById(R.id.mask);
            // Starts at the unselected alpha until the first bind sets it from the image.
            mask.setAlpha(0.1f);
            checkBox = (CheckBox) view.findViewById(R.id.cb_checkbox);
            container = (FrameLayout) view;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the image's flag directly, then rebinds the cell so the checkbox and
                    // mask agree with it.
                    int position = getLayoutPosition();
                    ImageInfo info = images.get(position);
                    info.setSelected(!info.isSelected());

                    notifyItemChanged(position);
                    if(listener != null){
                        listener.onCheckStateChanged(isAllChecked());
                    }
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onImageClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * Integer division drops any remainder: a width of 1080 gives 360, and 1081 also gives 360.
     */
    private int computeItemHeight(int spanCount){
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager vm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        vm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels / spanCount;
    }

    public interface ImageGridListener{
        void onCheckStateChanged(boolean isAllGroupChecked);
        void onImageClick(int position, View sharedView);
    }
}
