/*
 * Response wrapping one HttpVideoDetailItem in video, a different type from the HttpVideoListItem
 * used by VideoListResponse.
 */
package com.ralroria.dilemu.http.response.video;

import com.ralroria.dilemu.http.model.HttpVideoDetailItem;
import com.ralroria.dilemu.http.response.BaseResponse;

public class VideoDetailResponse extends BaseResponse{

    public HttpVideoDetailItem video;
}
