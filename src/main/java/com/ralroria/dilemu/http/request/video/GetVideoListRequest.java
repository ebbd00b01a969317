/*
 * Extends BaseListRequest with two integer fields, contentType and inteliType.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.request.BaseListRequest;

public class GetVideoListRequest extends BaseListRequest {
    public int contentType;
    public int inteliType;
}
