/*
 * Requests one page of video search results for the given text.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoSearchRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public String text;
}
