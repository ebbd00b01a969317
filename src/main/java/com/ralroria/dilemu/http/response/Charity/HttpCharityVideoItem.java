/*
 * Video entry that can go through an Android Parcel and appears in the charity detail's video
 * list. writeToParcel and the Parcel constructor must keep the same order: two ints, then the
 * preview and video URL strings.
 */
package com.ralroria.dilemu.http.response.Charity;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpCharityVideoItem implements Parcelable{
    public int id;
    public int duration;
    public String previewUrl;
    public String videoUrl;

    public static final Creator<HttpCharityVideoItem> CREATOR = new Creator<HttpCharityVideoItem>() {
        @Override
        public HttpCharityVideoItem createFromParcel(Parcel in) {
            return new HttpCharityVideoItem(in);
        }

        @Override
        public HttpCharityVideoItem[] newArray(int size) {
            return new HttpCharityVideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeInt(this.duration);
        parcel.writeString(this.previewUrl);
        parcel.writeString(this.videoUrl);
    }

    /**
     * Public no-arg constructor leaves every field at its default, so an item can be built and
     * filled field by field.
     */
    public HttpCharityVideoItem() {
    }


    /**
     * Protected rather than private, so subclasses can reuse this Parcel reading.
     */
    protected HttpCharityVideoItem(Parcel in) {
        this.id = in.readInt();
        this.duration = in.readInt();
        this.previewUrl = in.readString();
        this.videoUrl = in.readString();
    }

}
