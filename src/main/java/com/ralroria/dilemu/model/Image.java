/*
 * A downloaded image's id and local file name, written through ImageDao by save().
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.ImageDao;

/**
 * A downloaded image: the image id and the path of its local file.
 */
public class Image {

    /**
     * Key of the row; null makes save insert without a lookup.
     */
    private Long imageId;
    private String imageName;

    public Image(Long imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    public Image() {
    }

    public Long getImageId() {
        return this.imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * Upsert by image id through the global DaoManager session.
     */
    public void save() {
        ImageDao imageDao = DaoManager.getInstance().getDaoSession().getImageDao();
        if (imageDao == null) {
            throw new NullPointerException("imageDao is null");
        }
        // Update when a row with this id exists; insert when the id is null or unknown.
        Image image = imageId == null ? null : imageDao.load(imageId);
        if (image == null) {
            imageDao.insert(this);
        } else {
            imageDao.update(this);
        }
    }
}
