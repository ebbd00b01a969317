/*
 * Response holding HttpComment entries plus an int side, a field TimelineListResponse also
 * declares alongside its timelines.
 */
package com.ralroria.dilemu.http.response.timeline;

import com.ralroria.dilemu.http.model.HttpComment;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class TimelineCommentListResponse extends BaseResponse {

    public List<HttpComment> comments;
    public int side;

}
