/*
 * Requests up to pageSize comments of one timeline entry, on one side of id chosen by side.
 */
package com.ralroria.dilemu.http.request.timeline;

import com.ralroria.dilemu.http.BaseRequest;

//较早评论
public class TimelineCommentListRequest extends BaseRequest{
    public long familyTimelineId;
    public int side;  // 0大于id 1小于id 走后端的逻辑
    public long id;
    public int pageSize;
}
