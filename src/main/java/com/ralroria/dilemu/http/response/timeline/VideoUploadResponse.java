/*
 * Response carrying one long id and nothing else beyond BaseResponse.
 */
package com.ralroria.dilemu.http.response.timeline;

import com.ralroria.dilemu.http.response.BaseResponse;

public class VideoUploadResponse extends BaseResponse {

    public long id;
}
