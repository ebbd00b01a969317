/*
 * Response wrapping one HttpTimeline.HttpUserPhotoTimeline, a nested type, rather than the base
 * HttpTimeline.
 */
package com.ralroria.dilemu.http.response.user;

import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.response.BaseResponse;

public class UserPhotoViewResponse extends BaseResponse {

    public HttpTimeline.HttpUserPhotoTimeline userPhotoTimeline;
}
