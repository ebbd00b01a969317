/*
 * Builds the album lists for the image selector from the device's image store. The LoaderManager
 * calls onCreateLoader for the query, then onLoadFinished with its cursor. onLoadFinished has
 * readFolders turn the rows into folders and then reports through exactly one AlbumCallback
 * method. readFolders puts each ImageInfo object into both folder 0 and its bucket folder, so a
 * flag set on one list's image shows in the other.
 */
package com.ralroria.dilemu.imageselector.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.ralroria.dilemu.imageselector.model.entity.AlbumFolder;
import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from MediaStore through a CursorLoader and groups them into albums.
 * Folder 0 holds every image; the others are the MediaStore buckets in the order their newest
 * image appears. Images come newest first.
 */
public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * readFolders finds each column by name, so reordering this array does not change what is
     * read.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Name given to folder 0.
     */
    private static final String ALL_IMAGES = "所有图片";

    private final Context context;
    private final AlbumCallback callback;

    public AlbumLoader(Context context, AlbumCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection, so every external image row is returned; the descending DATE_ADDED order
        // is what makes each folder newest first, because readFolders appends in cursor order.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            callback.onLoadFailed();
            return;
        }
        List<AlbumFolder> folders = readFolders(cursor);
        // get(0) always exists because readFolders adds the all-images folder even when no row is
        // read; it is empty when the cursor has no rows or every row lacks DATA.
        if (folders.get(0).getImages().isEmpty()) {
            callback.onNoData();
        } else {
            callback.onAlbumsLoaded(folders);
        }
    }

    /**
     * Nothing to drop: the folders hold ImageInfo objects built from the rows, not the cursor
     * itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * The loader keeps its cursor and hands it out again to a later initLoader, so reading starts
     * from before the first row each time.
     */
    private static List<AlbumFolder> readFolders(Cursor cursor) {
        AlbumFolder allImages = new AlbumFolder(ALL_IMAGES);
        Map<String, AlbumFolder> buckets = new LinkedHashMap<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // A row without DATA is left out of folder 0 and out of every bucket.
            if (path == null) {
                continue;
            }
            ImageInfo image = new ImageInfo();
            image.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
            image.setPath(path);
            image.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)));
            image.setTime(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)));
            image.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH)));
            image.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT)));
            image.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)));
            // The same object is added to its bucket below, so AlbumRepository setting selected
            // and uploaded on folder 0's images also marks them in the buckets.
            allImages.addImage(image);

            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            // A null bucket name is a valid LinkedHashMap key, so images without a name share one
            // folder whose name is null.
            AlbumFolder bucket = buckets.get(bucketName);
            if (bucket == null) {
                bucket = new AlbumFolder(bucketName);
                buckets.put(bucketName, bucket);
            }
            bucket.addImage(image);
        }
        List<AlbumFolder> folders = new ArrayList<>();
        folders.add(allImages);
        // For rows Camera, Screenshots, Camera the result is [all images (3), Camera (2),
        // Screenshots (1)], buckets in first-seen order.
        folders.addAll(buckets.values());
        return folders;
    }

    /**
     * Only onAlbumsLoaded must be implemented. onLoadFailed comes when MediaStore gives no cursor,
     * onNoData when the device has no images.
     */
    public static abstract class AlbumCallback {

        public abstract void onAlbumsLoaded(List<AlbumFolder> folders);

        public void onLoadFailed() {
        }

        public void onNoData() {
        }
    }
}
