/*
 * Paged behavior type list that can be written to and rebuilt from an Android Parcel, along with
 * its nested behavior type entries. The outer writeToParcel writes page index, total count, then
 * the entries with writeTypedList; the private Parcel constructor reads them back in that order
 * and rebuilds the entries through the nested type's CREATOR. Only these three fields travel
 * through the Parcel, so fields inherited from the base response are not carried.
 */
package com.ralroria.dilemu.http.response.behavior;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class BehaviorTypeListResponse extends BaseResponse implements Parcelable{
    public int pageIndex;
    public int totalCount;
    public List<HttpBehaviorType> behaviorTypes;

    public static final Creator<BehaviorTypeListResponse> CREATOR = new Creator<BehaviorTypeListResponse>() {
        @Override
        public BehaviorTypeListResponse createFromParcel(Parcel in) {
            return new BehaviorTypeListResponse(in);
        }

        @Override
        public BehaviorTypeListResponse[] newArray(int size) {
            return new BehaviorTypeListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.pageIndex);
        parcel.writeInt(this.totalCount);
        // writeTypedList stores no class name per entry, which is why the constructor passes the
        // nested CREATOR explicitly.
        parcel.writeTypedList(this.behaviorTypes);
    }

    private BehaviorTypeListResponse(Parcel in) {
        this.pageIndex = in.readInt();
        this.totalCount = in.readInt();
        // createTypedArrayList returns a new list; a null list written above comes back as null,
        // not empty.
        this.behaviorTypes = in.createTypedArrayList(HttpBehaviorType.CREATOR);
    }

    /**
     * Nested entry type whose constructor reads in the same order writeToParcel writes: a long id,
     * four strings, then the int status.
     */
    public static class HttpBehaviorType implements Parcelable{
        public long id;
        public String imageUrlDetail;//"说明页面图片（2X）",
        public String imageUrlList;//列表页图标",
        public String name;//标题",
        public String text;//说明缩略文字",
        public int status;

        public static final Creator<HttpBehaviorType> CREATOR = new Creator<HttpBehaviorType>() {
            @Override
            public HttpBehaviorType createFromParcel(Parcel in) {
                return new HttpBehaviorType(in);
            }

            @Override
            public HttpBehaviorType[] newArray(int size) {
                return new HttpBehaviorType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeLong(this.id);
            parcel.writeString(this.imageUrlDetail);
            parcel.writeString(this.imageUrlList);
            parcel.writeString(this.name);
            parcel.writeString(this.text);
            parcel.writeInt(this.status);
        }

        /**
         * Private, so instances from a Parcel come only through CREATOR; swapping any read here
         * misaligns all the following fields.
         */
        private HttpBehaviorType(Parcel in) {
            this.id = in.readLong();
            this.imageUrlDetail = in.readString();
            this.imageUrlList = in.readString();
            this.name = in.readString();
            this.text = in.readString();
            this.status = in.readInt();
        }

    }
}
