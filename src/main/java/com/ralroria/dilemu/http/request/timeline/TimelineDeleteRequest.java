/*
 * Request deleting the timeline entry identified by familyTimelineId.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class TimelineDeleteRequest extends BaseRequest{

    public long familyTimelineId;
}
