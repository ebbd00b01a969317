/*
 * Summary record of one video in a list, parcelled field by field. HttpVideoRecommend holds lists
 * of these items. writeToParcel and the Parcel constructor share one field order, which here
 * follows declaration order.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpVideoListItem implements Parcelable {

    public int id;
    public String title;
    public String titleEnglish;
    public String imageUrl;
    public String videoUrl;
    public int duration;
    public int contentType;
    public int majorIntelli;
    public int productStatus;
    public int[] minorIntelli;
    public int ageGroup;
    /**
     * 观看次数
     */
    public int playCount;
    public int guessType;
    public String vodID;

    public static final Parcelable.Creator<HttpVideoListItem> CREATOR = new Parcelable.Creator<HttpVideoListItem>() {
        @Override
        public HttpVideoListItem createFromParcel(Parcel source) {
            return new HttpVideoListItem(source);
        }

        @Override
        public HttpVideoListItem[] newArray(int size) {
            return new HttpVideoListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written as a 4-byte int here, while HttpVideoDetailItem writes its id as a long,
        // so the two parcel layouts are not interchangeable.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleEnglish);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.duration);
        dest.writeInt(this.contentType);
        dest.writeInt(this.majorIntelli);
        dest.writeInt(this.productStatus);
        // minorIntelli may be null: writeIntArray marks it so, and createIntArray in the
        // constructor returns null, while an empty array stays empty.
        dest.writeIntArray(this.minorIntelli);
        dest.writeInt(this.ageGroup);
        dest.writeInt(this.playCount);
        dest.writeInt(this.guessType);
        dest.writeString(this.vodID);
    }

    public HttpVideoListItem() {
    }

    /**
     * Reads in the same order as writeToParcel, fourteen values; a mismatch would load later
     * values into the wrong fields or make the read fail.
     */
    protected HttpVideoListItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.titleEnglish = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.duration = in.readInt();
        this.contentType = in.readInt();
        this.majorIntelli = in.readInt();
        this.productStatus = in.readInt();
        this.minorIntelli = in.createIntArray();
        this.ageGroup = in.readInt();
        this.playCount = in.readInt();
        this.guessType = in.readInt();
        this.vodID = in.readString();
    }
}
