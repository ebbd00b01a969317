/*
 * Paged request for a child's height and weight records, by childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//获取用户的身高体重
public class ChildHWListRequest extends BaseRequest {
    public long childId;
    public int pageSize;
    public int pageIndex;
}
