package com.ralroria.dilemu.imageselector.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image: a device image read from MediaStore by the album, or a remote photo of the timeline.
 * path is where the image is loaded from, a file path or a URL; setUrl, setImageUrl and
 * setLocalPath all set it. time is MediaStore's DATE_ADDED, in seconds.
 */
public class ImageInfo implements Parcelable {

    private long id;
    private String path;
    private long size;
    private long time;
    private int width;
    private int height;
    private int orientation;
    private boolean selected;
    private boolean uploaded;

    public ImageInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.path = url;
    }

    public void setImageUrl(String imageUrl) {
        this.path = imageUrl;
    }

    /**
     * A downloaded copy replaces the URL, so the image is loaded from the file from now on.
     */
    public void setLocalPath(String localPath) {
        this.path = localPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String toString() {
        return "ImageInfo{id=" + id + ", path='" + path + "', size=" + size + ", selected=" + selected + '}';
    }

    protected ImageInfo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        size = in.readLong();
        time = in.readLong();
        width = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
        selected = in.readByte() == 1;
        uploaded = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as ImageInfo(Parcel).
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(time);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeByte(uploaded ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
