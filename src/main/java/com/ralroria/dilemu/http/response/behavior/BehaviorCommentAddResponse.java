/*
 * Response to a behavior comment add call, carrying one int id.
 */
package com.ralroria.dilemu.http.response.behavior;

import com.ralroria.dilemu.http.response.BaseResponse;

public class BehaviorCommentAddResponse extends BaseResponse {

    public int id;
}
