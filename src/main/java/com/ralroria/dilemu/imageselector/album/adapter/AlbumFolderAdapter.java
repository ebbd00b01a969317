/*
 * Shows album folders as RecyclerView rows and highlights one selected folder. Each row shows a
 * Glide-loaded cover, the folder name and its image count. A click stores the row's adapter
 * position in selectedPosition, passes the folder and that position to the listener, then rebinds
 * every row so only the selected row keeps the highlight colour. setFolders swaps the data and
 * keeps the selection in range, and getSelectedFolderName reads the selection back. The
 * RecyclerView callbacks only delegate to createFolderViewHolder and bindFolder.
 */
package com.ralroria.dilemu.imageselector.album.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.album.AlbumActivity;
import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.lib.util.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter {

    private List<AlbumFolder> folders;
    private AlbumActivity.FolderSelectListener listener;
    private final RequestManager glideManager;
    /**
     * Index into folders of the highlighted row; it starts at 0, so the first folder is
     * highlighted before any click.
     */
    private int selectedPosition = 0;

    public AlbumFolderAdapter(RequestManager glideManager,
                              AlbumActivity.FolderSelectListener listener) {

        this.glideManager = PhoneUtils.checkNotNull(glideManager);
        this.listener = listener;
        this.folders = new ArrayList<>();
    }

    public FolderViewHolder createFolderViewHolder(final ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, but the parent is
        // still passed so the layout params of the row resolve.
        View folderView = inflater.inflate(R.layout.item_album_folder_list, parent, false);

        return new FolderViewHolder(folderView);
    }

    public void bindFolder(final FolderViewHolder holder, int position) {

        final AlbumFolder folder = folders.get(position);
        glideManager
                .load(folder.getCover().getPath())
                .asBitmap()
                .into(holder.cover);

        holder.folderName.setText(folder.getName());
        // The folder_size string is formatted with the number of images in the folder.
        holder.folderSize.setText(holder.itemView.getContext().getString(R.string.folder_size, folder.getImages().size()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Colours the tapped row at once; notifyDataSetChanged then rebinds all rows,
                // which returns the previously selected row to defaultColor.
                holder.itemView.setBackgroundColor(holder.selectedColor);
                // Reads the holder's current adapter position instead of the position captured at
                // bind time.
                selectedPosition = holder.getAdapterPosition();
                // The listener is called without a null check, so it must be non-null by the time
                // any row is clicked.
                listener.onFolderSelected(folder, selectedPosition);
                notifyDataSetChanged();
            }
        });

        // Both branches set a colour because holders are recycled; without the else, a reused row
        // would keep the highlight of the row it showed before.
        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(holder.selectedColor);
        } else {
            holder.itemView.setBackgroundColor(holder.defaultColor);
        }
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * selectedPosition is kept when the list is replaced, unless it is past the end of the new
     * list, in which case it returns to 0.
     */
    public void setFolders(@NonNull List<AlbumFolder> folders) {
        this.folders = PhoneUtils.checkNotNull(folders);
        // For example, with selectedPosition 5 and a new list of 3 folders, 5 >= 3 resets it to 0;
        // an empty list also resets it to 0.
        if (selectedPosition >= this.folders.size()) {
            selectedPosition = 0;
        }
        this.notifyDataSetChanged();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView folderName;
        TextView folderSize;
        /**
         * Both colours are resolved once per holder from the white and divider colour resources.
         */
        int defaultColor;
        int selectedColor;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            folderName = (TextView) itemView.findViewById(R.id.tv_floder_name);
            folderSize = (TextView) itemView.findViewById(R.id.tv_folder_size);

            defaultColor = ContextCompat.getColor(itemView.getContext(), R.color.white);
            selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.divider);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FolderViewHolder instances.
        bindFolder((FolderViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    public String getSelectedFolderName() {
        // Returns null for an empty list; otherwise selectedPosition is in range because
        // setFolders clamps it.
        return folders.size() > 0 ? folders.get(selectedPosition).getName() : null;
    }
}
