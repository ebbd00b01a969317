/*
 * Request adding comment text to the timeline entry familyTimelineId.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

public class TimelineCommentAddRequest extends BaseRequest{


    public String text;
    public long familyTimelineId;

}
