/*
 * Describes one photo upload: the post details in info, the photos with their files or thumbnail
 * bytes, a total used as the progress divisor, and a type read through the is-methods.
 */
package com.ralroria.dilemu.upload;

import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import java.util.List;

/**
 * type decides the upload source in PhotoUploader. TYPE_ORIGINAL uploads each photo's file. All
 * other types upload its thumbnailBytes.
 */
public class UploadInfo {
    public static final int TYPE_ORIGINAL = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_COMPRESSED = 3;
    public static final int TYPE_0 = 0;
    public int type;

    public MediaInfo info;

    public String name;
    public List<PhotoItem> photos;
    /**
     * Set by the caller and not derived from photos; PhotoUploader divides the uploaded count by
     * it, so progress reaches 100 only when that count equals it.
     */
    public int total;


    public boolean isOriginal() {
        return type == TYPE_ORIGINAL;
    }

    public boolean isType2() {
        return type == TYPE_2;
    }

    public boolean isType0() {
        return type == TYPE_0;
    }

    public boolean isCompressed() {
        return type == TYPE_COMPRESSED;
    }

    public static class PhotoItem {
        public String filePath;
        public byte[] thumbnailBytes;
        public int width;
        public int height;
        public String objectKey;
        public int orientation;

        /**
         * Leaves thumbnailBytes and objectKey untouched; PhotoUploader.prepareObjectKeys sets
         * objectKey later, and width and height become part of that key.
         */
        public void copyFrom(ImageInfo image){
            this.filePath = image.getPath();
            this.width = image.getWidth();
            this.height = image.getHeight();
            this.orientation = image.getOrientation();
        }

    }
}
