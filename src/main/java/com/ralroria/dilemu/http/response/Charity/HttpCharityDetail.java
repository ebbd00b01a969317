/*
 * Charity detail model that Android can write to and rebuild from a Parcel. writeToParcel writes
 * each field in a fixed order, and the private Parcel constructor reads them back in that same
 * order, so the two must change together. CREATOR is what Android calls to rebuild instances and
 * arrays. The video list goes through writeList and readList, which relies on the video item type
 * being Parcelable too.
 */
package com.ralroria.dilemu.http.response.Charity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HttpCharityDetail implements Parcelable{
    /**
     * Named values for comparing against the status field.
     */
    public static final int STATUS_FINISH = 0;
    public static final int STATUS_PREPARE = 1;
    public static final int STATUS_ON_GOING = 2;
    public int id;
    public String title;
    public String content;
    public String imageUrl;
    public int phase;
    public int status;
    public int publishStatus;
    public long startTime;
    public long endTime;
    public int blessingGoal;
    public int blessingNow;
    public List<HttpCharityVideoItem> videos;
    public String shareUrl;
    public static final Creator<HttpCharityDetail> CREATOR = new Creator<HttpCharityDetail>() {
        @Override
        public HttpCharityDetail createFromParcel(Parcel parcel) {
            return new HttpCharityDetail(parcel);
        }

        @Override
        public HttpCharityDetail[] newArray(int size) {
            return new HttpCharityDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.title);
        parcel.writeString(this.content);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(this.phase);
        parcel.writeInt(this.status);
        parcel.writeInt(this.publishStatus);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
        parcel.writeInt(this.blessingGoal);
        parcel.writeInt(this.blessingNow);
        // writeList tags each element with its class so readList can rebuild it; a null list comes
        // back as an empty one, because the constructor allocates the list before reading.
        parcel.writeList(this.videos);
        parcel.writeString(this.shareUrl);
    }

    /**
     * Private, so instances from a Parcel are only built through CREATOR; reads must mirror the
     * write order exactly, or every later field shifts.
     */
    private HttpCharityDetail(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.phase = in.readInt();
        this.status = in.readInt();
        this.publishStatus = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.blessingGoal = in.readInt();
        this.blessingNow = in.readInt();
        // readList fills an existing list rather than returning one, so it is created first; the
        // class loader lets the parcel find the video item type.
        this.videos = new ArrayList<>();
        in.readList(videos,HttpCharityVideoItem.class.getClassLoader());
        this.shareUrl = in.readString();
    }


}
