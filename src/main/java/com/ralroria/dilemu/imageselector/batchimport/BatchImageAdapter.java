/*
 * Shows image groups as rows, each with a date label, a select-all button and a nested
 * three-column grid of that group's images. Selection is held in two places that are kept in step:
 * each ImageInfo's own selected flag, and selectedMap, a per-row flag meaning the whole group is
 * selected. setData must run before binding or counting, because it builds selectedMap. Grid taps,
 * the row button and setImageChecked update the row flag and rebind the row. Grid taps and the row
 * button also report the new total to the BatchItemListener.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.widgets.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class BatchImageAdapter extends RecyclerView.Adapter<BatchImageAdapter.DateViewHolder> {

    /**
     * Rows in display order. The row position is both the key into selectedMap and the group index
     * passed to listeners.
     */
    private List<BatchImageInfo> groups;
    private Context context;
    /**
     * Keyed by row position, true when the whole group counts as selected. It is built fresh by
     * setData and is null until then.
     */
    private SparseBooleanArray selectedMap;
    /**
     * Receives image clicks and new selected counts. When it is null, nothing is reported.
     */
    public BatchItemListener listener;



    public BatchImageAdapter(Context context, List<BatchImageInfo> groups){
        this.groups = groups;
        this.context = context;
    }

    /**
     * Replaces the groups and resets every row flag to false. The caller still has to call
     * notifyDataSetChanged.
     */
    public void setData(List<BatchImageInfo> groups){
        this.groups = groups;
        selectedMap = new SparseBooleanArray(groups.size());
        for(int i = 0; i < groups.size(); i++){
            selectedMap.put(i, false);
        }
    }

    /**
     * Counts selected images across all rows. A flagged row adds its full size, and any other row
     * adds one for each selected image. Example: row 0 flagged with 4 images, plus row 1 unflagged
     * with 2 of 5 selected, gives 6. The loop runs over selectedMap.size(), which equals the group
     * count after setData.
     */
    public int getSelectedImageCount(){
        int count = 0;
        for(int i = 0; i < selectedMap.size(); i++){
            BatchImageInfo batch = groups.get(i);
            if(selectedMap.get(i)){
                count += batch.images.size();
            }else{
                for(ImageInfo image : batch.images){
                    if(image.isSelected()){
                        count++;
                    }
                }
            }
        }

        return count;
    }


    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_import, parent, false);

        return new DateViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {
        BatchImageInfo batch = groups.get(position);
        // The time is multiplied by 1000 before formatting, the same way BatchImageGrouper formats
        // it when grouping, so the label matches the grouping key.
        String dateText = DateUtils.formatDate(batch.time * 1000);

        holder.dateText.setText(dateText);
        // The grid adapter gets this group's own list, not a copy, so the selection flags it flips
        // are the ones this adapter reads.
        holder.imageAdapter.setData(batch.images);
        holder.imageAdapter.notifyDataSetChanged();
        // The button label follows the row flag: the deselect text when the group is fully
        // selected, the select-all text otherwise.
        if(selectedMap.get(position)){
            holder.checkAllButton.setText("取消全选");
        }else{
            holder.checkAllButton.setText("全选");
        }
    }

    /**
     * Inverts the row flag and sets every image in the group to the new value, so a partly
     * selected, unflagged group becomes fully selected. It does not refresh the view; the caller
     * calls notifyItemChanged.
     */
    public void toggleGroup(int position){
        BatchImageInfo batch = groups.get(position);
        boolean isGroupChecked = selectedMap.get(position);

        for(ImageInfo image : batch.images){
            image.setSelected(!isGroupChecked);
        }
        selectedMap.put(position,!isGroupChecked);

    }

    /**
     * Builds the import result. Flagged groups are returned whole, and other groups are kept only
     * if at least one image is selected. For those groups, group.images is replaced by the
     * selected images, which also trims the adapter's own groups. Example: with 2 of 5 images
     * selected, that group is left holding 2.
     */
    public List<BatchImageInfo> getSelectedGroups(){
        List<BatchImageInfo> images = new ArrayList<>();
        for(int i = 0; i < groups.size(); i++){
            BatchImageInfo group = groups.get(i);
            if(selectedMap.get(i)){
                images.add(group);
            }else{
                List<ImageInfo> checkedImages = new ArrayList<>();
                for(ImageInfo image : group.images){
                    if(image.isSelected()){
                        checkedImages.add(image);
                    }
                }
                if(checkedImages.size() > 0){
                    group.images = checkedImages;
                    images.add(group);
                }
            }
        }

        return images;
    }

    /**
     * Returns the live list, not a copy. The activity sends it to the detail screen.
     */
    public List<ImageInfo> getImages(int position) {
        return groups.get(position).images;
    }

    /**
     * Sets one image's flag from outside the grid. It then recomputes whether the whole group is
     * selected, stores that flag, and rebinds the row so the grid and button show the change. No
     * listener is called here, so the caller keeps its own count.
     */
    public void setImageChecked(int group, int position, boolean checked){
        ImageInfo image = groups.get(group).images.get(position);
        image.setSelected(checked);
        boolean isPreGroupChecked = selectedMap.get(group);
        boolean isGroupAllChecked = isGroupAllChecked(group);
        if(isGroupAllChecked != isPreGroupChecked){
            selectedMap.put(group, isGroupAllChecked);
        }
        notifyItemChanged(group);
    }

    /**
     * True when no image in the group is unselected, which includes an empty group.
     */
    public boolean isGroupAllChecked(int position){
        for(ImageInfo image : groups.get(position).images){
            if(!image.isSelected()){
                return false;
            }
        }
        return true;
    }


    public void setListener(BatchItemListener listener){
        this.listener = listener;
    }


    /**
     * Each holder owns one nested grid adapter, which is reused whenever the holder is bound to
     * another row.
     */
    class DateViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        Button checkAllButton;
        RecyclerView imageRecycler;
        ImageGridAdapter imageAdapter;

        public DateViewHolder(View itemView){
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            checkAllButton = (Button) itemView.findViewById(R.id.btn_all_checked);
            imageRecycler = (RecyclerView) itemView.findViewById(R.id.item_recyclerView);
            // The three columns here match the span of 3 that ImageGridAdapter uses to size its
            // cells.
            imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            imageRecycler.addItemDecoration(new DividerDecoration(context));
            imageAdapter = new ImageGridAdapter(context, null);
            imageAdapter.setListener(new ImageGridAdapter.ImageGridListener() {
                @Override
                public void onCheckStateChanged(boolean isAllGroupChecked) {
                    // getLayoutPosition gives the row this holder currently shows, and that row is
                    // used as the group index.
                    int position = getLayoutPosition();
                    boolean groupChecked = selectedMap.get(position);
                    // The flag is written, and the row rebound, only when it changes; the rebind
                    // also refreshes the button label.
                    if(isAllGroupChecked != groupChecked){
                        selectedMap.put(position, isAllGroupChecked);
                        notifyItemChanged(position);
                    }
                    if(listener != null){
                        listener.onGroupCheckChanged(getSelectedImageCount());
                    }
                }

                @Override
                public void onImageClick(int position, View sharedView) {
                    if(listener != null){
                        // Reports the row as the group and the grid index as the image position.
                        listener.onImageClick( getLayoutPosition(), position, sharedView);
                    }
                }
            });
            imageRecycler.setAdapter(imageAdapter);
            checkAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getLayoutPosition();
                    // Toggles the group, then rebinds the row so the grid and button label show
                    // the new state.
                    toggleGroup(position);
                    notifyItemChanged(position);

                    if(listener != null){
                        listener.onGroupCheckChanged(getSelectedImageCount());
                    }
                }
            });
        }
    }


    public interface BatchItemListener{
        void onImageClick(int group, int position, View sharedView);
        void onGroupCheckChanged(int count);
    }

}
