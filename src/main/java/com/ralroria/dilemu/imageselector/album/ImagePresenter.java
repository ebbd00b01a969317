/*
 * Mediates between AlbumRepository, which loads folders and holds the current selection, and one
 * of two views. The album-mode constructor wires the album view and a LoaderManager; the
 * selection-mode constructor wires only the selection view. Members that use the album view
 * without a null check therefore need album mode. Selection changes go to the repository first,
 * and the resulting count is then pushed to whichever view is present. In selection mode an
 * ImageSelectEvent is also posted on the default EventBus.
 */
package com.ralroria.dilemu.imageselector.album;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.imageselector.model.AlbumLoader;
import com.ralroria.dilemu.imageselector.model.AlbumRepository;
import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.PhoneUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class ImagePresenter implements ImageContract.ImagePresenterContract {

    /**
     * Used in both modes; holds the selected images and is released in onDestroy.
     */
    private AlbumRepository albumRepository;
    /**
     * Null in selection mode.
     */
    private ImageContract.ImageContractView albumView;
    /**
     * Null in album mode.
     */
    private ImageContract.SelectionContractView selectionView;
    /**
     * Set only in album mode and handed to the repository by loadAlbum.
     */
    private LoaderManager loaderManager;

    public ImagePresenter(@NonNull AlbumRepository albumRepository,
                          @NonNull LoaderManager loaderManager,
                          @NonNull ImageContract.ImageContractView albumView) { //相册模式
        this.loaderManager = PhoneUtils.checkNotNull(loaderManager, "loader manager cannot be null");
        this.albumView = PhoneUtils.checkNotNull(albumView, "albumView cannot be null");
        this.albumRepository = PhoneUtils.checkNotNull(albumRepository, "albumRepository cannot be null");
        // Registration comes after every field is assigned, so anything the view does from
        // setPresenter sees them.
        this.albumView.setPresenter(this);
    }

    public ImagePresenter(@NonNull AlbumRepository albumRepository, @NonNull ImageContract.SelectionContractView selectionView) { //选择模式
        this.selectionView = PhoneUtils.checkNotNull(selectionView, "ImageContract.View  cannt be null");
        this.albumRepository = PhoneUtils.checkNotNull(albumRepository, "AlbumRepository cannt be null");
        this.selectionView.setPresenter(this);
    }

    @Override
    public void onFolderSelected(final int folderIndex) {
        loadAlbum(folderIndex);
    }

    /**
     * Loads all folders asynchronously through the repository; folderIndex must be a valid index
     * into the loaded list. The chosen folder's images are shown before the folder list.
     */
    private void loadAlbum(final int folderIndex) {
        albumRepository.loadAlbums(loaderManager, new AlbumLoader.AlbumCallback() {
            @Override
            public void onAlbumsLoaded(List<AlbumFolder> folders) {
                final List<ImageInfo> imageList = folders.get(folderIndex).getImages();
                albumView.showImageList(imageList);
                albumView.showAlbums(folders);
            }

            @Override
            public void onLoadFailed() {
                // On failure only the title is cleared with null; no images or folders are shown.
                albumView.showTitle(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, File cameraFile) {
        // Request codes other than preview and camera are ignored.
        switch (requestCode) {
            case AlbumActivity.REQUEST_PREVIEW: //预览
                if (resultCode == Activity.RESULT_OK)
                    albumView.handleResult(data);
                break;
            case AlbumActivity.REQUEST_CAMERA: //拍照
                if (resultCode == Activity.RESULT_OK) {
                    // In single mode the photo goes straight to the view. Otherwise it is wrapped
                    // in a new ImageInfo and added to the selection, and the whole selected list
                    // is shown again with notify true.
                    if (ImageSelector.getInstance().getAlbumConfig().getMode() == AlbumConfig.MODE_SINGLE) {
                        albumView.showCapturedPhoto(cameraFile.getPath());
                    } else {
                        ImageInfo info = new ImageInfo();
                        info.setPath(cameraFile.getPath());
                        albumRepository.addSelectedImage(info);
                        albumView.showImages(albumRepository.getSelectedImages(), true);
                    }
                } else if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
                break;
        }
    }

    /**
     * 点击相册
     *
     * @param folder 所选相册信息
     */
    @Override
    public void onAlbumSelected(@NonNull AlbumFolder folder) {
        // Unlike onFolderSelected, this reuses the folder's already loaded images and starts no
        // reload.
        PhoneUtils.checkNotNull(folder);
        albumView.showImageList(folder.getImages());
        albumView.refreshGrid();
    }

    /**
     * 选择图片
     *
     * @param image 所选图片信息
     */
    @Override
    public void onImageSelected(@NonNull ImageInfo image, int limit, int position) {
        PhoneUtils.checkNotNull(image, "ImageInfo cannot be null");
        // The size is read before adding, so exactly limit images can be held; with a limit of 9
        // and 8 chosen, the ninth is added.
        int size = albumRepository.getSelectedImages().size();
        // At the limit the image is not added. The item (or the selection view) is refreshed so
        // the view shows it as unselected again. For example, with a limit of 9 and 9 already
        // chosen, a tenth is rejected.
        if (size >= limit) { //已达最大可选数
            if (albumView != null) albumView.notifyItemChanged(position);
            if (selectionView != null) selectionView.refreshSelection();
        } else {
            // The image's flag is set before it joins the repository, and every count sent
            // afterwards is read after the add.
            image.setSelected(true);
            albumRepository.addSelectedImage(image);
            if (albumView != null) albumView.updateSelectionCount(albumRepository.getSelectedCount());
            if (selectionView != null) {
                selectionView.updateCounter(albumRepository.getSelectedCount());
                // Only selection mode broadcasts. The event carries the position, true, the new
                // count and the image, so other subscribers can mirror the change.
                EventBus.getDefault().post(new ImageSelectEvent(position, true,albumRepository.getSelectedCount(),image));
            }

        }
    }

    @Override
    public void onImageDeselected(@NonNull ImageInfo image, int position) {
        PhoneUtils.checkNotNull(image, "ImageInfo cannot be null");

        // There is no limit check here: the flag is always cleared and the image removed, and the
        // new count is then reported as for selection, with false in the event.
        image.setSelected(false);
        albumRepository.removeSelectedImage(image);
        if (albumView != null) albumView.updateSelectionCount(albumRepository.getSelectedCount());
        if (selectionView != null)  {
            selectionView.updateCounter(albumRepository.getSelectedCount());
            EventBus.getDefault().post(new ImageSelectEvent(position, false,albumRepository.getSelectedCount(), image));
        }

    }

    @Override
    public void onItemClick(View view, int position) {
        albumView.openImagePreview(view,position);
    }

    @Override
    public void onImagePreview(ImageInfo info) {
        PhoneUtils.checkNotNull(info);
        // Displays a single image by its path through the same view method used for a captured
        // photo.
        albumView.showCapturedPhoto(info.getPath());
    }

    @Override
    public void start() {
        // Shows the selection already held by the repository, without notify.
        List<ImageInfo> selectedImages = albumRepository.getSelectedImages();
        albumView.showImages(selectedImages, false);
    }

    @Override
    public void onPreviewClick() {
        albumView.startPreview();
    }

    @Override
    public void onDestroy() {
        // Touches no view, so it works in either mode.
        albumRepository.release();
    }

}
