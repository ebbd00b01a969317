/*
 * Declares the contract between the album grid screen, the selection screen and one presenter.
 * ImagePresenter implements ImagePresenterContract, and each view receives it through
 * setPresenter. The views forward user actions to the presenter: folder and album choices, item
 * clicks, selection changes, preview clicks and activity results. The presenter pushes images,
 * folders and counts back through the view methods. Both view types extend MessageView.
 */
package com.ralroria.dilemu.imageselector.album;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.MessageView;

import java.io.File;
import java.util.List;

/**
 * 相册
 */
public interface ImageContract {

    interface ImageContractView extends MessageView {

        void setPresenter(ImagePresenter presenter);

        void updateSelectionCount(int count);

        void showTitle(@Nullable CharSequence title);

        void showCapturedPhoto(@NonNull String path);

        void showAlbums(@NonNull List<AlbumFolder> albums);

        /**
         * Receives the current selection; the presenter passes notify false on start and true
         * after a camera photo is added.
         */
        void showImages(List<ImageInfo> imageList, boolean notify);

        void showImageList(@NonNull List<ImageInfo> imageList);

        void handleResult(Intent data);

        void openImagePreview(View view,int position);

        void startPreview();

        void refreshGrid();

        void hideProgress();

        void notifyItemChanged(int position);
    }

    interface SelectionContractView extends MessageView {

        void setPresenter(ImagePresenterContract presenter);

        void updateCounter(int count);

        void refreshSelection();

        void markSelected(int position);

    }


    interface ImagePresenterContract {

        void start();

        void onFolderSelected(int index);

        /**
         * cameraFile is the file the camera wrote to; the presenter deletes it when the capture
         * result is not OK.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data, File cameraFile);

        void onDestroy();

        void onItemClick(View view, int position);

        void onAlbumSelected(@NonNull AlbumFolder folder);

        void onImagePreview(ImageInfo info);

        void onImageDeselected(@NonNull ImageInfo info, int position);

        void onImageSelected(@NonNull ImageInfo info, int maxCount, int position);

        void onPreviewClick();
    }

}
