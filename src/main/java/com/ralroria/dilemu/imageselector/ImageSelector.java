package com.ralroria.dilemu.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ralroria.dilemu.imageselector.album.AlbumActivity;

/**
 * Opens the album: ImageSelector.getInstance().maxCount(9).selectMode(1).showCamera(false)
 * .openAlbum(this). The settings stay until the next caller changes them. The album answers
 * REQUEST_ALBUM (or REQUEST_PREVIEW for openPreview) with the picked images under
 * AlbumActivity.EXTRA_SELECTED_RESULT, or in select mode 0 with the cropped image bytes under
 * CropActivity.EXTRA_CROP_RESULT.
 */
public class ImageSelector {

    public static final int REQUEST_ALBUM = 4132;
    public static final int REQUEST_PREVIEW = 256;

    private static ImageSelector instance;

    private final AlbumConfig albumConfig = new AlbumConfig();

    private ImageSelector() {
    }

    public static ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    public AlbumConfig getAlbumConfig() {
        return albumConfig;
    }

    public ImageSelector maxCount(int maxCount) {
        albumConfig.setMaxCount(maxCount);
        return this;
    }

    public ImageSelector selectMode(int selectMode) {
        albumConfig.setSelectMode(selectMode);
        return this;
    }

    public ImageSelector showCamera(boolean showCamera) {
        albumConfig.setShowCamera(showCamera);
        return this;
    }

    public void openAlbum(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), REQUEST_ALBUM);
    }

    public void open(Activity activity) {
        openAlbum(activity);
    }

    public void openAlbum(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), AlbumActivity.class), REQUEST_ALBUM);
    }

    /**
     * The timeline's batch import: the same album, answered under REQUEST_PREVIEW.
     */
    public void openPreview(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), AlbumActivity.class), REQUEST_PREVIEW);
    }
}
