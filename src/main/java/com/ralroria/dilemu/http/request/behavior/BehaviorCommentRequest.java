/*
 * Request posting a comment text under the given behavior type id.
 */
package com.ralroria.dilemu.http.request.behavior;

import com.ralroria.dilemu.http.BaseRequest;

public class BehaviorCommentRequest extends BaseRequest{

    public String comment;
    public long behaviorTypeId;

}
