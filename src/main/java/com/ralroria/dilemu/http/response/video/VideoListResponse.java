/*
 * Response with videos plus totalCount and pageIndex declared directly as ints, whereas
 * QuaResponse uses a long totalCount.
 */
package com.ralroria.dilemu.http.response.video;

import com.ralroria.dilemu.http.model.HttpVideoListItem;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class VideoListResponse extends BaseResponse {

    public List<HttpVideoListItem> videos;
    public int totalCount;
    public int pageIndex;

}
