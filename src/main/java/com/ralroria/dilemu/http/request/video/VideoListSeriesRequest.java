/*
 * Extends BaseListRequest with the int id of a video series.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.request.BaseListRequest;

public class VideoListSeriesRequest extends BaseListRequest {

    public int seriesId;
}
