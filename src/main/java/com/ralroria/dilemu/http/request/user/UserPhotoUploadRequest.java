/*
 * Describes a photo post: family id, text, time, visibility, location and storage keys of the
 * uploaded photos.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

import java.util.List;

public class UserPhotoUploadRequest extends BaseRequest {
    public long familyId;
    public String text;
    public long time;
    public int visibility;
    public String location;
    public List<String> photoObjectKeys;
}
