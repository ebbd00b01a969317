/*
 * Holds one group of images together with the time that labels it, and can be passed between
 * activities as a Parcelable.
 */
package com.ralroria.dilemu.imageselector.batchimport;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralroria.dilemu.imageselector.model.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class BatchImageInfo implements Parcelable{

    public long time;
    /**
     * Null until the first addImage call, unless set directly or read from a parcel.
     */
    public List<ImageInfo> images;


    public BatchImageInfo(){

    }

    /**
     * Creates the list lazily as an ArrayList on the first add.
     */
    public void addImage(ImageInfo image){
        if(images == null){
            images = new ArrayList<>();
        }
        images.add(image);
    }


    /**
     * Reads the fields in the order writeToParcel writes them, time first and then the image list,
     * so the two methods must change together.
     */
    protected BatchImageInfo(Parcel in) {
        time = in.readLong();
        images = in.createTypedArrayList(ImageInfo.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeTypedList(images);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BatchImageInfo> CREATOR = new Creator<BatchImageInfo>() {
        @Override
        public BatchImageInfo createFromParcel(Parcel in) {
            return new BatchImageInfo(in);
        }

        @Override
        public BatchImageInfo[] newArray(int size) {
            return new BatchImageInfo[size];
        }
    };
}
