/*
 * Course section that travels as a Parcelable together with its list of HttpCourseSectionContent
 * items. Those items are written with writeTypedList and rebuilt with createTypedArrayList through
 * the CREATOR of that class.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HttpCourseSection implements Parcelable {
    public int id;
    public String name;
    public int sequence;
    public List<HttpCourseSectionContent> contents;

    /**
     * Reads id, name, sequence and contents in the order writeToParcel wrote them; a null contents
     * list written by writeTypedList comes back as null from createTypedArrayList.
     */
    protected HttpCourseSection(Parcel in) {
        id = in.readInt();
        name = in.readString();
        sequence = in.readInt();
        contents = in.createTypedArrayList(HttpCourseSectionContent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(sequence);
        dest.writeTypedList(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpCourseSection> CREATOR = new Creator<HttpCourseSection>() {
        @Override
        public HttpCourseSection createFromParcel(Parcel in) {
            return new HttpCourseSection(in);
        }

        @Override
        public HttpCourseSection[] newArray(int size) {
            return new HttpCourseSection[size];
        }
    };
}
