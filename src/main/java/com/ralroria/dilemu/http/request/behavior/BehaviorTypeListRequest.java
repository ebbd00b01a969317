/*
 * Paged behavior type list request, anchored by firstId, with page size.
 */
package com.ralroria.dilemu.http.request.behavior;

import com.ralroria.dilemu.http.BaseRequest;

public class BehaviorTypeListRequest extends BaseRequest{

    public int firstId;
    public int pageIndex;  //  0开始
    public int pageSize;

}
