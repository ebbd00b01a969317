/*
 * Groups a list of HttpVideoListItem under one int intelli value and parcels both;
 * HttpVideoDetailItem.recommend is a list of these.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HttpVideoRecommend implements Parcelable {
    public int intelli;
    public List<HttpVideoListItem> videos;

    public static final Creator<HttpVideoRecommend> CREATOR = new Creator<HttpVideoRecommend>() {
        @Override
        public HttpVideoRecommend createFromParcel(Parcel source) {
            return new HttpVideoRecommend(source);
        }

        @Override
        public HttpVideoRecommend[] newArray(int size) {
            return new HttpVideoRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.intelli);
        // The videos list is written as a typed list and rebuilt with HttpVideoListItem.CREATOR; a
        // null list comes back null.
        dest.writeTypedList(this.videos);
    }

    /**
     * This is the only constructor and it needs a Parcel, so Java adds no default no-argument
     * constructor.
     */
    protected HttpVideoRecommend(Parcel in) {
        this.intelli = in.readInt();
        this.videos = in.createTypedArrayList(HttpVideoListItem.CREATOR);
    }
}
