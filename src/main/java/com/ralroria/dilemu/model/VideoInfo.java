/*
 * Holder for a video's metadata and an optional thumbnail bitmap that can be passed between
 * Android components as a Parcelable. Only some fields survive parceling: duration and bitmap are
 * not written, so after a round trip they are 0 and null.
 */
package com.ralroria.dilemu.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    public long videoId;
    public String displayName;
    public long addTime;
    public long size;
    public String videoPath;
    public String tmpPath;
    public long duration;
    public int width;
    public int height;
    public Bitmap bitmap;
    public boolean isUploaded;


    public VideoInfo() {

    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoId=" + videoId +
                ", displayName='" + displayName + '\'' +
                ", addTime=" + addTime +
                ", size=" + size +
                ", videoPath='" + videoPath + '\'' +
                ", tmpPath='" + tmpPath + '\'' +
                ", duration=" + duration +
                ", width=" + width +
                ", height=" + height +
                ", bitmap=" + bitmap +
                ", isUploaded=" + isUploaded +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in VideoInfo(Parcel) field for field;
        // reordering either side shifts every later value.
        dest.writeLong(this.videoId);
        dest.writeString(this.displayName);
        dest.writeLong(this.addTime);
        dest.writeLong(this.size);
        dest.writeString(this.videoPath);
        dest.writeString(this.tmpPath);
        // The boolean is stored as one byte, 1 for true and 0 for false, and is read back as true
        // only when the byte equals 1.
        dest.writeByte(this.isUploaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected VideoInfo(Parcel in) {
        this.videoId = in.readLong();
        this.displayName = in.readString();
        this.addTime = in.readLong();
        this.size = in.readLong();
        this.videoPath = in.readString();
        this.tmpPath = in.readString();
        this.isUploaded = in.readByte() == 1;
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild VideoInfo objects and arrays from a
     * Parcel.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel source) {
            return new VideoInfo(source);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
