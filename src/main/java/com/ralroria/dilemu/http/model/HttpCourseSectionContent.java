/*
 * One item of a course section, made Parcelable so HttpCourseSection can write it with
 * writeTypedList and rebuild it through CREATOR. Its six fields go out and come back in a fixed
 * order: id, contentType, image, video, videoTitle, sequence.
 */
package com.ralroria.dilemu.http.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpCourseSectionContent implements Parcelable {
    public static final int CONTENT_TYPE_IMAGE = 0;
    public static final int CONTENT_TYPE_GIF = 1;
    public static final int CONTENT_TYPE_VIDEO = 2;

    public int id;
    public int contentType; //类型 0：图片，1：GIF，2：视频
    public String image;
    public String video;
    public String videoTitle;
    public int sequence;

    /**
     * Must mirror writeToParcel: two ints, three Strings, then one int. Each read consumes the
     * next value in the parcel regardless of field name.
     */
    protected HttpCourseSectionContent(Parcel in) {
        id = in.readInt();
        contentType = in.readInt();
        image = in.readString();
        video = in.readString();
        videoTitle = in.readString();
        sequence = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(contentType);
        dest.writeString(image);
        dest.writeString(video);
        dest.writeString(videoTitle);
        dest.writeInt(sequence);
    }

    /**
     * Returns 0, as no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpCourseSectionContent> CREATOR = new Creator<HttpCourseSectionContent>() {
        @Override
        public HttpCourseSectionContent createFromParcel(Parcel in) {
            return new HttpCourseSectionContent(in);
        }

        @Override
        public HttpCourseSectionContent[] newArray(int size) {
            return new HttpCourseSectionContent[size];
        }
    };
}
