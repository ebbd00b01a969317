/*
 * Response carrying just a long id, the same shape as VideoUploadResponse and
 * UserPhotoUploadResponse.
 */
package com.ralroria.dilemu.http.response.timeline;

import com.ralroria.dilemu.http.response.BaseResponse;

public class TimelineCommentAddResponse extends BaseResponse {

    public long id;
}
