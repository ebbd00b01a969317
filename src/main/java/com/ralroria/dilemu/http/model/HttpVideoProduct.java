/*
 * Holds the product and answer-choice data attached to a video detail, parcelled as a nested
 * object of HttpVideoDetailItem. writeToParcel and the constructor share one matching order, which
 * starts with answer and choice rather than with productUrl as declared.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpVideoProduct implements Parcelable {
    public String productUrl;
    public int answer;
    public String choice;
    public String imageUrl2;
    public int productId;
    public int status;
    public String answerText;
    public String choiceImageA;
    public String choiceImageB;

    public static final Parcelable.Creator<HttpVideoProduct> CREATOR = new Parcelable.Creator<HttpVideoProduct>() {
        @Override
        public HttpVideoProduct createFromParcel(Parcel source) {
            return new HttpVideoProduct(source);
        }

        @Override
        public HttpVideoProduct[] newArray(int size) {
            return new HttpVideoProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here, not the declaration order, defines the layout: three ints and six
        // strings in this sequence.
        dest.writeInt(this.answer);
        dest.writeString(this.choice);
        dest.writeString(this.imageUrl2);
        dest.writeString(this.productUrl);
        dest.writeInt(this.productId);
        dest.writeInt(this.status);
        dest.writeString(this.answerText);
        dest.writeString(this.choiceImageA);
        dest.writeString(this.choiceImageB);
    }

    public HttpVideoProduct() {
    }

    /**
     * Mirrors writeToParcel read for read, so a field added to one method must go at the same
     * position in the other.
     */
    protected HttpVideoProduct(Parcel in) {
        this.answer = in.readInt();
        this.choice = in.readString();
        this.imageUrl2 = in.readString();
        this.productUrl = in.readString();
        this.productId = in.readInt();
        this.status = in.readInt();
        this.answerText = in.readString();
        this.choiceImageA = in.readString();
        this.choiceImageB = in.readString();
    }
}
