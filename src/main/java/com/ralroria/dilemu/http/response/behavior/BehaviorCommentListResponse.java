/*
 * Unpaged list of behavior comments; each has an int id, a long time and the comment text.
 */
package com.ralroria.dilemu.http.response.behavior;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class BehaviorCommentListResponse extends BaseResponse {

    public List<HttpBehaviorComment> comments;

    public static class HttpBehaviorComment {

        public int id;
        public long time;
        public String comment;
    }
}
