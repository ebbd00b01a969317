/*
 * Backs the favorites list: it holds the video items, a mode flag and a map of checked states by
 * position. A row tap opens the video. In edit mode, each row shows a checkbox whose clicks flip
 * that position's state and tell the listener whether any row is checked. The checked map is
 * rebuilt with every entry false whenever items are set, appended or removed, so a selection never
 * survives a list change. getCheckedVideoIds and deleteCheckedItems read the map against the item
 * list by index.
 */
package com.ralroria.dilemu.mine.favorite;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.R;
import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.intelli.VideoPlayActivity;
import com.ralroria.dilemu.lib.FooterAdapter;
import com.ralroria.dilemu.lib.ItemViewHolder;
import com.ralroria.dilemu.lib.util.DateUtils;
import com.ralroria.dilemu.lib.util.DensityUtils;
import com.ralroria.dilemu.utils.OssImageUrl;

import java.util.ArrayList;
import java.util.List;

class FavoriteAdapter extends FooterAdapter {

    private static final int MODE_NORMAL = 0;
    private static final int MODE_EDIT = 1;

    private int mode = MODE_NORMAL;
    private Context context;
    private List<HttpVideoListItem> items;
    /**
     * Keyed by adapter position, not by video id, with entries from 0 to size - 1.
     */
    private SparseBooleanArray checkedStates;

    FavoriteAdapter(Context context) {
        this.context = context;
    }

    void setNormalMode() {
        setMode(MODE_NORMAL);
    }

    void setEditMode() {
        setMode(MODE_EDIT);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the checkboxes appear or hide to match the new
     * mode.
     */
    private void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    boolean isEditMode() {
        return mode == MODE_EDIT;
    }

    private void toggleChecked(int position) {
        if (isChecked(position)) {
            checkedStates.put(position, false);
        } else {
            checkedStates.put(position, true);
        }
    }

    private boolean isChecked(int position) {
        // SparseBooleanArray.get returns false for a position with no entry.
        return checkedStates.get(position);
    }

    private boolean hasCheckedItems() {
        // indexOfValue(true) is -1 only when no position is checked.
        return checkedStates.indexOfValue(true) != -1;
    }

    /**
     * The adapter keeps the passed list itself and later appends to it and removes from it, so the
     * list must be non-null and mutable.
     */
    public void setItems(List<HttpVideoListItem> items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        resetCheckedStates(this.items.size());
    }

    /**
     * setItems must have run first, since this adds to the stored list. All checks are cleared,
     * including those on rows already shown.
     */
    void appendItems(List<HttpVideoListItem> items) {
        this.items.addAll(items);
        resetCheckedStates(this.items.size());
    }

    private void resetCheckedStates(int count) {
        checkedStates = new SparseBooleanArray(count);
        for (int i = 0; i < count; i++) {
            checkedStates.put(i, false);
        }
    }

    void deleteCheckedItems() {
        List<HttpVideoListItem> items = getCheckedItems();
        if (items.size() != 0) {
            // List.removeAll matches items by equals.
            this.items.removeAll(items);
            resetCheckedStates(this.items.size());
            // The mode changes only when something was removed; with nothing checked, edit mode
            // stays on.
            setNormalMode();
        }
    }

    private List<HttpVideoListItem> getCheckedItems() {
        List<HttpVideoListItem> checkedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i)) {
                checkedItems.add(items.get(i));
            }
        }
        return checkedItems;
    }

    /**
     * Returns null rather than an empty array when nothing is checked. Otherwise the ids follow
     * list order; for example, checked positions 3 and 1 give the id of item 1, then that of item
     * 3.
     */
    int[] getCheckedVideoIds() {
        List<HttpVideoListItem> checkedItems = getCheckedItems();
        int[] ids;
        if (checkedItems.size() == 0) {
            ids = null;
        } else {
            ids = new int[checkedItems.size()];
            for (int i = 0; i < checkedItems.size(); i++) {
                ids[i] = checkedItems.get(i).id;
            }
        }
        return ids;
    }


    public interface OnSelectionChangeListener {

        void onSelectionError(int position, String msg);

        void onSelectionChanged(boolean hasItemSelected);
    }

    @Override
    protected int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected ItemViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false);
        return new FavoriteViewHolder(itemView);
    }

    public OnSelectionChangeListener selectionListener;

    public void setListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    private class FavoriteViewHolder extends ItemViewHolder {

        private TextView durationView;
        private ImageView previewView;
        private TextView titleView;
        private TextView statusView;
        private ImageView playIconView;
        private CheckBox checkBox;

        private FavoriteViewHolder(View itemView) {
            super(itemView);
            durationView = (TextView) itemView.findViewById(R.id.tv_video_duration);
            previewView = (ImageView) itemView.findViewById(R.id.iv_video_preview);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_video_status);
            playIconView = (ImageView) itemView.findViewById(R.id.iv_video_play_icon);
            // The preview width comes from DensityUtils once per holder and is cut down to whole
            // pixels.
            float previewWidth = DensityUtils.getPreviewWidth(context);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) previewView.getLayoutParams();
            params.width = (int) previewWidth;
            previewView.setLayoutParams(params);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_favorite);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click has already flipped the box, so it is set from the stored state
                    // instead; then the map is flipped, keeping the view and the map in agreement.
                    int position = getLayoutPosition();
                    checkBox.setChecked(!checkedStates.get(position));
                    toggleChecked(position);
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(hasCheckedItems());
                    }
                }
            });
        }

        @Override
        public void bindData(int i) {
            HttpVideoListItem item = items.get(i);
            Glide.with(context).load(OssImageUrl.appendFixedHeight404Url(item.imageUrl))
                    .placeholder(R.drawable.default_gray_place_holder)
                    .into(previewView);
            // duration is multiplied by 1000 before it is formatted as mm:ss; for example, 75
            // becomes 75000. A value of 0 or less hides the label.
            if (item.duration > 0) {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(DateUtils.formatTime(item.duration * 1000, "mm:ss"));
            } else {
                durationView.setVisibility(View.GONE);
            }
            titleView.setText(item.title);
            // guessType 0 hides the play icon; any other value shows it.
            playIconView.setVisibility(item.guessType == 0 ? View.GONE : View.VISIBLE);
            // productStatus 0 and 1 each get their own style; every other value gets the on-sale
            // style.
            if (item.productStatus == 0) {
                statusView.setBackgroundResource(R.drawable.bg_product_status_none);
                statusView.setTextColor(context.getResources().getColor(R.color.product_none));
                statusView.setText("无材料包");
            } else if (item.productStatus == 1) {
                statusView.setBackgroundResource(R.drawable.bg_product_status_prepare);
                statusView.setTextColor(context.getResources().getColor(R.color.product_prepare));
                statusView.setText("即将推出");
            } else {
                statusView.setBackgroundResource(R.drawable.bg_product_status_sale);
                statusView.setTextColor(context.getResources().getColor(R.color.product_sale));
                statusView.setText("有材料包");
            }
            // Checkbox visibility and checked state are set on every bind because holders are
            // reused across rows and modes.
            if (isEditMode()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setChecked(checkedStates.get(i));
        }

        @Override
        public void bindData(int position, List<Object> payloads) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // Opens the player with the item's id and title.
            HttpVideoListItem item = items.get(position);
            VideoPlayActivity.start(context, item.id, item.title);
        }
    }
}
