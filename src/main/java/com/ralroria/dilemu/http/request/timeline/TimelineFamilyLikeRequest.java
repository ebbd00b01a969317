/*
 * Request naming, by familyTimelineId, the timeline entry whose like state changes.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

// 点赞，再次点表示取消点赞
public class TimelineFamilyLikeRequest extends BaseRequest{
    public long familyTimelineId;
}
