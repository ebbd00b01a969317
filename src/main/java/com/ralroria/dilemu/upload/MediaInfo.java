/*
 * Plain holder for the post details that PhotoUploader copies into the photo commit request.
 */
package com.ralroria.dilemu.upload;

public class MediaInfo {
    public long familyId;
    public String location;
    public long timeMillis;
    public String text;
    public int visibility;
}
