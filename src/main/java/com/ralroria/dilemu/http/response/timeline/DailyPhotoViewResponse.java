/*
 * Response wrapping one HttpTimeline.HttpDailyPhotoTimeline, a nested type, rather than the base
 * HttpTimeline.
 */
package com.ralroria.dilemu.http.response.timeline;

import com.ralroria.dilemu.http.model.HttpTimeline;
import com.ralroria.dilemu.http.response.BaseResponse;

public class DailyPhotoViewResponse extends BaseResponse {

    public HttpTimeline.HttpDailyPhotoTimeline dailyPhotoTimeline;
}
