/*
 * Requests one page of favorite videos by page index and size.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoFavoriteListRequest extends BaseRequest {

    public int pageIndex;
    public int pageSize;
}
