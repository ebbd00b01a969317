/*
 * Holds one video's full record in public fields and carries it between Android components through
 * a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in exactly that order, so the two lists must change together. That order is not the
 * declaration order: shareUrl comes right after liked, and vodID comes last. The recommend list
 * and product are written through their own Parcelable code in HttpVideoRecommend and
 * HttpVideoProduct, and HttpVideoRecommend in turn nests HttpVideoListItem.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HttpVideoDetailItem implements Parcelable {
    public long id;
    public String title;
    public String titleEnglish;
    public String imageUrl;
    public String videoUrl;
    public int duration;
    public int ageGroup;
    public int contentType;
    public int guessType;
    public int playCount;
    public boolean favorite;
    public boolean liked;
    public String knowledgeText;
    public String theoryText;
    public int majorIntelli;
    public int[] minorIntelli;
    public String majorIntelliText;
    public String minorIntelliText;
    public List<HttpVideoRecommend> recommend;
    public String shareUrl;
    public String vodID;
    public String tianCaiFaXianImageURL;
    public String text;
    public String textHtml;
    public String[] keywords;
    public HttpVideoProduct product;

    /**
     * Parcel reads look up this CREATOR to rebuild instances; createFromParcel hands the Parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<HttpVideoDetailItem> CREATOR = new Parcelable.Creator<HttpVideoDetailItem>() {
        @Override
        public HttpVideoDetailItem createFromParcel(Parcel source) {
            return new HttpVideoDetailItem(source);
        }

        @Override
        public HttpVideoDetailItem[] newArray(int size) {
            return new HttpVideoDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel stores no field names, so each write here must match the read at the same
        // position in the constructor; inserting or swapping one write without its read shifts
        // every later value.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.titleEnglish);
        dest.writeString(this.imageUrl);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.duration);
        dest.writeInt(this.ageGroup);
        dest.writeInt(this.contentType);
        dest.writeInt(this.guessType);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeString(this.shareUrl);
        dest.writeString(this.tianCaiFaXianImageURL);
        dest.writeInt(this.playCount);
        dest.writeString(this.text);
        dest.writeString(this.textHtml);
        // writeStringArray and writeIntArray record a length before the items, and a null array
        // comes back as null from createStringArray or createIntArray.
        dest.writeStringArray(this.keywords);
        dest.writeString(this.knowledgeText);
        dest.writeString(this.theoryText);
        dest.writeInt(this.majorIntelli);
        dest.writeString(this.majorIntelliText);
        dest.writeIntArray(this.minorIntelli);
        dest.writeString(this.minorIntelliText);
        // writeTypedList writes a count and then each element's own writeToParcel output; the
        // reader rebuilds the list with HttpVideoRecommend.CREATOR, and a null list comes back
        // null.
        dest.writeTypedList(this.recommend);
        // writeParcelable stores the class name ahead of the product's fields, so the read side
        // must pass a class loader that can resolve HttpVideoProduct.
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.vodID);
    }

    /**
     * Leaves every field at its Java default (0, false or null) for callers to fill in.
     */
    public HttpVideoDetailItem() {
    }

    protected HttpVideoDetailItem(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.titleEnglish = in.readString();
        this.imageUrl = in.readString();
        this.videoUrl = in.readString();
        this.duration = in.readInt();
        this.ageGroup = in.readInt();
        this.contentType = in.readInt();
        this.guessType = in.readInt();
        this.favorite = in.readByte() != 0;
        this.liked = in.readByte() != 0;
        this.shareUrl = in.readString();
        this.tianCaiFaXianImageURL = in.readString();
        this.playCount = in.readInt();
        this.text = in.readString();
        this.textHtml = in.readString();
        this.keywords = in.createStringArray();
        this.knowledgeText = in.readString();
        this.theoryText = in.readString();
        this.majorIntelli = in.readInt();
        this.majorIntelliText = in.readString();
        this.minorIntelli = in.createIntArray();
        this.minorIntelliText = in.readString();
        this.recommend = in.createTypedArrayList(HttpVideoRecommend.CREATOR);
        this.product = in.readParcelable(HttpVideoProduct.class.getClassLoader());
        this.vodID = in.readString();
    }
}
