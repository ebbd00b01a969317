/*
 * Response made of three boolean flags: videoShare, userInfo and childInfo.
 */
package com.ralroria.dilemu.http.response.task;

import com.ralroria.dilemu.http.response.BaseResponse;

public class TaskListResponse extends BaseResponse {

    public boolean videoShare;
    public boolean userInfo;
    public boolean childInfo;
}
