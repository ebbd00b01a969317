/*
 * Loads albums through AlbumRepository and passes the images of the first album folder to the
 * import view, or a no-data message when the repository reports none. The view is then responsible
 * for grouping and display.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.ralroria.dilemu.imageselector.model.AlbumLoader;
import com.ralroria.dilemu.imageselector.model.AlbumRepository;
import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;
import com.ralroria.dilemu.lib.util.PhoneUtils;

import java.util.List;

public class ImportPresenter implements ImportContract.Presenter {
    private ImportContract.ImportView view;
    private LoaderManager loaderManager;
    private AlbumRepository repository;

    /**
     * Each dependency goes through PhoneUtils.checkNotNull with its own message, and the value
     * returned is what gets stored.
     */
    public ImportPresenter(@NonNull AlbumRepository repository, @NonNull LoaderManager loaderManager
                       , @NonNull ImportContract.ImportView view){
        this.loaderManager = PhoneUtils.checkNotNull(loaderManager, "loader manager cannot be null");
        this.view = PhoneUtils.checkNotNull(view, "ImageContract.View  cannt be null");
        this.repository = PhoneUtils.checkNotNull(repository, "AlbumRepository cannt be null");
    }

    public void loadAlbums(){
        repository.load(loaderManager, new AlbumLoader.AlbumCallback() {
            @Override
            public void onAlbumsLoaded(List<AlbumFolder> albums) {
                // Only the first folder's images are used; the view groups them itself.
                List<ImageInfo> images = albums.get(0).getImages();
                view.showImages(images);
            }
            @Override
            public void onNoData() {
                view.showMessage("无数据");
            }
        });

    }

}
