/*
 * Runs the album screen as the view side of an ImagePresenter. onCreate builds the image grid and
 * the folder list, and their listeners forward checks, taps, camera clicks and folder choices to
 * the presenter. The presenter calls back through the ImageContractView methods to fill the grid
 * and folder names and to update the selection count. The selection is kept in AlbumRepository,
 * which startPreview, handleResult and onSubmit all read. Results from the camera, crop and
 * preview screens arrive in onActivityResult: a successful crop finishes the screen, and
 * everything else goes to the presenter together with the camera file.
 */
package com.ralroria.dilemu.imageselector.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralroria.dilemu.imageselector.AlbumConfig;
import com.ralroria.dilemu.imageselector.BaseActivity;
import com.ralroria.dilemu.imageselector.ImageSelector;
import com.ralroria.dilemu.imageselector.R;
import com.ralroria.dilemu.imageselector.album.adapter.AlbumFolderAdapter;
import com.ralroria.dilemu.imageselector.album.adapter.ImageGridAdapter;
import com.ralroria.dilemu.imageselector.cropimage.CropActivity;
import com.ralroria.dilemu.imageselector.model.AlbumRepository;
import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.PhoneUtils;
import com.ralroria.dilemu.lib.util.ToastUtils;
import com.ralroria.dilemu.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The album: a grid of the device's images, one album at a time, opened by ImageSelector with its
 * AlbumConfig. In select mode 1 the checked images go back under EXTRA_SELECTED_RESULT when
 * submit is tapped; in select mode 0 a tapped (or photographed) image is cropped and the crop
 * bytes go back under CropActivity.EXTRA_CROP_RESULT.
 */
public class AlbumActivity extends BaseActivity implements ImageContract.ImageContractView {

    public static final String EXTRA_SELECTED_RESULT = "selected_result";

    /**
     * These two codes are package-visible, and the presenter receives them in its onActivityResult
     * along with the result data.
     */
    static final int REQUEST_PREVIEW = 16534;
    static final int REQUEST_CAMERA = 8264;
    private static final int REQUEST_CROP = 2;

    private ImagePresenter presenter;
    private AlbumConfig config;
    private ImageGridAdapter imageAdapter;
    private AlbumFolderAdapter folderAdapter;
    private RecyclerView folderList;
    private TextView folderText;
    private TextView previewText;
    /**
     * The current album's images as last passed to showImageList. Grid positions index into this
     * list, and openImagePreview sends it whole.
     */
    private List<ImageInfo> images = new ArrayList<>();
    /**
     * The output file of the latest camera launch. It lives from takePhoto until onActivityResult
     * and is passed to the presenter even while still null.
     */
    private File cameraFile;

    /**
     * The folder list reports the tapped folder.
     */
    public interface FolderSelectListener {
        void onFolderSelected(AlbumFolder folder, int position);
    }

    /**
     * The image grid reports checks, taps and the camera cell.
     */
    public interface ImageSelectListener {
        void onImageAdded(ImageInfo image, int maxCount, int position);

        void onImageRemoved(ImageInfo image, int position);

        void onItemAction(View view, int position, ImageInfo image, int selectMode);

        void onCameraClick();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setTitleText("相册");
        // This is the singleton's shared config, so its settings are whatever the last
        // ImageSelector caller set.
        config = ImageSelector.getInstance().getAlbumConfig();

        RecyclerView imageGrid = (RecyclerView) findViewById(R.id.rv_album_images);
        imageGrid.setLayoutManager(new GridLayoutManager(this, config.getColumnCount()));
        imageAdapter = new ImageGridAdapter(Glide.with(this), config, new ImageSelectListener() {
            @Override
            public void onImageAdded(ImageInfo image, int maxCount, int position) {
                presenter.onImageSelected(image, maxCount, position);
            }

            @Override
            public void onImageRemoved(ImageInfo image, int position) {
                presenter.onImageDeselected(image, position);
            }

            @Override
            public void onItemAction(View view, int position, ImageInfo image, int selectMode) {
                // Select mode 0 hands the tapped image to onImagePreview; mode 1 reports the view
                // and grid position to onItemClick.
                if (selectMode == AlbumConfig.MODE_SINGLE) {
                    presenter.onImagePreview(image);
                } else {
                    presenter.onItemClick(view, position);
                }
            }

            @Override
            public void onCameraClick() {
                takePhoto();
            }
        });
        imageGrid.setAdapter(imageAdapter);

        folderList = (RecyclerView) findViewById(R.id.rv_album_folders);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new AlbumFolderAdapter(Glide.with(this), new FolderSelectListener() {
            @Override
            public void onFolderSelected(AlbumFolder folder, int position) {
                // Picking a folder closes the list, updates both the folder label and the title,
                // and then asks the presenter to load that folder.
                folderList.setVisibility(View.GONE);
                folderText.setText(folder.getName());
                showTitle(folder.getName());
                presenter.onAlbumSelected(folder);
            }
        });
        folderList.setAdapter(folderAdapter);

        // folderText is assigned after the folder listener above is created; that listener reads
        // it only when a folder is tapped, which is later.
        folderText = (TextView) findViewById(R.id.tv_album_folder);
        folderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        previewText = (TextView) findViewById(R.id.tv_album_preview);
        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPreviewClick();
            }
        });

        // Select mode 0 has no multi-selection, so the submit and preview controls are removed.
        if (config.getSelectMode() == AlbumConfig.MODE_SINGLE) {
            hideSubmit();
            previewText.setVisibility(View.GONE);
        }

        // The return value is discarded; the presenter field is filled only through setPresenter,
        // so start and onFolderSelected on the next lines depend on the constructor calling it.
        new ImagePresenter(AlbumRepository.getInstance(this), getSupportLoaderManager(), this);
        presenter.start();
        // The first load shows folder 0.
        presenter.onFolderSelected(0);
    }

    @Override
    public void setPresenter(ImagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void updateSelectionCount(int count) {
        if (config.getSelectMode() == AlbumConfig.MODE_SINGLE) {
            return;
        }
        // For example, 3 selected with maxCount 9 shows "完成(3/9)" and "预览(3)"; both controls are
        // enabled only when the count is above 0.
        setSubmitText("完成(" + count + "/" + config.getMaxCount() + ")", count > 0);
        previewText.setText("预览(" + count + ")");
        previewText.setEnabled(count > 0);
    }

    @Override
    public void showTitle(@Nullable CharSequence title) {
        setTitleText(title == null ? "" : title.toString());
    }

    /**
     * Select mode 0: the image goes on to cropping.
     */
    @Override
    public void showCapturedPhoto(@NonNull String path) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra(CropActivity.EXTRA_IMAGE_INFO, path);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void showAlbums(@NonNull List<AlbumFolder> albums) {
        folderAdapter.setFolders(albums);
        String name = folderAdapter.getSelectedFolderName();
        folderText.setText(name);
        showTitle(name);
    }

    @Override
    public void showImages(List<ImageInfo> imageList, boolean notify) {
        // The list's size is shown as the selection count, and the grid is redrawn only when
        // notify is true.
        updateSelectionCount(imageList.size());
        if (notify) {
            refreshGrid();
        }
    }

    @Override
    public void showImageList(@NonNull List<ImageInfo> imageList) {
        images = imageList;
        imageAdapter.setImages(imageList);
    }

    /**
     * The preview of the selection answers with the positions (in the selection) of the images
     * the user deleted there; they leave the selection.
     */
    @Override
    public void handleResult(Intent data) {
        // These positions index the selection as it was when the preview opened, not the grid.
        ArrayList<Integer> deleteList = data.getIntegerArrayListExtra(ImagePreviewActivity.EXTRA_DELETE_LIST);
        if (deleteList == null) {
            return;
        }
        List<ImageInfo> selected = AlbumRepository.getInstance(this).getSelectedImages();
        // Images are collected before any are deselected, so removals cannot shift the indexes
        // that later positions refer to. For example, deleting [0, 2] from three selected images
        // removes the first and third; removing one at a time would move the third to index 1.
        List<ImageInfo> removed = new ArrayList<>();
        for (int position : deleteList) {
            if (position >= 0 && position < selected.size()) {
                removed.add(selected.get(position));
            }
        }
        for (ImageInfo image : removed) {
            // -1 is passed as the position because these images come from the selection, not from
            // a grid position.
            presenter.onImageDeselected(image, -1);
        }
        // Grid images are matched to removed ones by path rather than by reference; an image with
        // a null path is never unchecked here.
        for (ImageInfo image : images) {
            for (ImageInfo gone : removed) {
                if (image.getPath() != null && image.getPath().equals(gone.getPath())) {
                    image.setSelected(false);
                }
            }
        }
        refreshGrid();
    }

    /**
     * Shows the images of the current album, starting at the tapped one.
     */
    @Override
    public void openImagePreview(View view, int position) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // The image list is started without a result, so nothing done in this preview comes back.
        intent.putParcelableArrayListExtra(ImagePreviewActivity.EXTRA_IMAGE_LIST, new ArrayList<>(images));
        intent.putExtra(ImagePreviewActivity.EXTRA_CURRENT_POSITION, position);
        intent.putExtra(ImagePreviewActivity.EXTRA_PREVIEW_TYPE, ImagePreviewActivity.PREVIEW_TYPE_VIEW);
        startActivity(intent);
    }

    /**
     * Shows the selection, where images can be deleted from it.
     */
    @Override
    public void startPreview() {
        List<ImageInfo> selected = AlbumRepository.getInstance(this).getSelectedImages();
        // With nothing selected, no preview opens.
        if (selected.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra(ImagePreviewActivity.EXTRA_IMAGE_LIST, new ArrayList<>(selected));
        intent.putExtra(ImagePreviewActivity.EXTRA_CURRENT_POSITION, 0);
        intent.putExtra(ImagePreviewActivity.EXTRA_PREVIEW_TYPE, ImagePreviewActivity.PREVIEW_TYPE_DELETE);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void refreshGrid() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void notifyItemChanged(int position) {
        imageAdapter.notifyItemChanged(position);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(getApplicationContext(), message);
    }

    /**
     * Select mode 1: the selection goes back to the caller.
     */
    @Override
    protected void onSubmit() {
        Intent data = new Intent();
        // The selection is copied into an ArrayList so it can travel as a Parcelable extra.
        data.putParcelableArrayListExtra(EXTRA_SELECTED_RESULT,
                new ArrayList<>(AlbumRepository.getInstance(this).getSelectedImages()));
        setResult(RESULT_OK, data);
        finish();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles the capture intent, a toast is shown and cameraFile keeps
        // its previous value.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.show(getApplicationContext(), "没有可用的相机");
            return;
        }
        File dir = new File(StoragePaths.getImageDirPath());
        dir.mkdirs();
        // The name comes from the current time in milliseconds, as IMG_<millis>.jpg, inside the
        // app's image directory.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop passes CropActivity's result data straight to the caller and closes
        // the album; a cancelled crop leaves the album open.
        if (requestCode == REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else {
            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraFile != null) {
                // Makes the photo known to MediaStore, so the album lists it on its next load.
                PhoneUtils.scanMediaFile(getApplicationContext(), cameraFile.getPath());
            }
            // Every other result, including a cancelled camera and the selection preview, goes to
            // the presenter.
            presenter.onActivityResult(requestCode, resultCode, data, cameraFile);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open folder list, and only then leaves the screen.
        if (folderList.getVisibility() == View.VISIBLE) {
            folderList.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
