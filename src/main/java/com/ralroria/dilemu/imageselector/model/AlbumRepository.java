package com.ralroria.dilemu.imageselector.model;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.ralroria.dilemu.imageselector.MediaItem;
import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.imageselector.uploadrecord.UploadRecordDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's data: the device images (through AlbumLoader) and the images selected so far. One
 * instance serves the open selector screen; release drops it together with the selection.
 */
public class AlbumRepository {

    private static final int ALBUM_LOADER_ID = 0;

    private static AlbumRepository instance;

    private final Context context;
    private final List<ImageInfo> selectedImages = new ArrayList<>();

    private AlbumRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AlbumRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumRepository(context);
        }
        return instance;
    }

    /**
     * Loads the albums. Every loaded image is marked selected when it is in the selection, and
     * uploaded when the upload records hold its id.
     */
    public void loadAlbums(LoaderManager loaderManager, final AlbumLoader.AlbumCallback callback) {
        loaderManager.initLoader(ALBUM_LOADER_ID, null, new AlbumLoader(context, new AlbumLoader.AlbumCallback() {
            @Override
            public void onAlbumsLoaded(List<AlbumFolder> folders) {
                List<MediaItem> records = UploadRecordDao.getImages(context);
                for (ImageInfo image : folders.get(0).getImages()) {
                    image.setSelected(indexOfSelected(image) >= 0);
                    image.setUploaded(UploadRecordDao.containsMediaId(image.getId(), records));
                }
                callback.onAlbumsLoaded(folders);
            }

            @Override
            public void onLoadFailed() {
                callback.onLoadFailed();
            }

            @Override
            public void onNoData() {
                callback.onNoData();
            }
        }));
    }

    public void load(LoaderManager loaderManager, AlbumLoader.AlbumCallback callback) {
        loadAlbums(loaderManager, callback);
    }

    public List<ImageInfo> getSelectedImages() {
        return selectedImages;
    }

    public int getSelectedCount() {
        return selectedImages.size();
    }

    public void addSelectedImage(ImageInfo image) {
        if (indexOfSelected(image) < 0) {
            selectedImages.add(image);
        }
    }

    public void removeSelectedImage(ImageInfo image) {
        int index = indexOfSelected(image);
        if (index >= 0) {
            selectedImages.remove(index);
        }
    }

    /**
     * A reload builds new ImageInfo objects, so images are matched by path.
     */
    private int indexOfSelected(ImageInfo image) {
        for (int i = 0; i < selectedImages.size(); i++) {
            String path = selectedImages.get(i).getPath();
            if (path != null && path.equals(image.getPath())) {
                return i;
            }
        }
        return -1;
    }

    public void release() {
        selectedImages.clear();
        instance = null;
    }
}
