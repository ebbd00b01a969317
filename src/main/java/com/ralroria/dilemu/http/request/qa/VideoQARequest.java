/*
 * Request identifying a video by videoId for its QA data.
 */
package com.ralroria.dilemu.http.request.qa;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoQARequest extends BaseRequest{
    public long videoId;
}
