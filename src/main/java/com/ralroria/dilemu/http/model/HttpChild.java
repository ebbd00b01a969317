/*
 * Child record that can pass between Android components as a Parcelable. writeToParcel writes id,
 * name, gender, birthday and avatarUrl in that order. The protected Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpChild implements Parcelable {
    public long id;
    public String name;
    public int gender;
    public String birthday;
    public String avatarUrl;


    /**
     * Lets other code create an empty child, since the Parcel constructor is protected; fields
     * start at 0 and null.
     */
    public HttpChild() {

    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null name prints as name='null'.
        return "HttpChild{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                '}';
    }

    /**
     * Reads must follow the order and types of writeToParcel exactly; swapping two readString
     * calls would silently swap name and birthday.
     */
    protected HttpChild(Parcel in) {
        id = in.readLong();
        name = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        avatarUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeString(avatarUrl);
    }

    public static final Creator<HttpChild> CREATOR = new Creator<HttpChild>() {
        @Override
        public HttpChild createFromParcel(Parcel in) {
            return new HttpChild(in);
        }

        @Override
        public HttpChild[] newArray(int size) {
            return new HttpChild[size];
        }
    };

}
