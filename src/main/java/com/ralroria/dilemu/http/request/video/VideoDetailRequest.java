/*
 * Names one video by its long id for a detail request.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoDetailRequest extends BaseRequest {

    public long videoId;
}
