package com.ralroria.dilemu.imageselector.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device: a MediaStore bucket, or the list of all images. The cover is the first
 * image, which is the newest because the album query sorts by date.
 */
public class AlbumFolder {

    private String name;
    private List<ImageInfo> images = new ArrayList<>();

    public AlbumFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void addImage(ImageInfo image) {
        images.add(image);
    }

    /**
     * Null for an empty folder.
     */
    public ImageInfo getCover() {
        return images.isEmpty() ? null : images.get(0);
    }
}
