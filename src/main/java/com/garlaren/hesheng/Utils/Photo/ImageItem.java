package com.garlaren.hesheng.Utils.Photo;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picked picture: its file path (uploaded) and a decoded preview (shown in the grid). The
 * preview is not serialized; only the path travels in an Intent.
 */
public class ImageItem implements Serializable {
    private String imagePath;
    private transient Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
