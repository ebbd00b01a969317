/*
 * Extends BaseListResponse and adds videoSeries, a list of HttpVideoSeriesItem, whereas
 * VideoListResponse extends BaseResponse instead.
 */
package com.ralroria.dilemu.http.response.video;

import com.ralroria.dilemu.http.model.HttpVideoSeriesItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class VideoSeriesListResponse extends BaseListResponse {

    public List<HttpVideoSeriesItem> videoSeries;
}
