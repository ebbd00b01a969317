/*
 * Request adding an uploaded video to familyId, with its preview object key, time, location, text
 * and visibility.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoUploadRequest extends BaseRequest{

    public long familyId;
    public long time; //空是当前时间
    public String location;
    public String text;
    public String videoObjectKey;
    public String videoPreviewObjectKey;
    public int visibility;
}
