/*
 * Response with a list of HttpTimeline and an int side; it extends BaseResponse, not
 * BaseListResponse.
 */
package com.ralroria.dilemu.http.response.timeline;

import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class TimelineListResponse extends BaseResponse {

    public List<HttpTimeline> timelines;
    public int side;
}
