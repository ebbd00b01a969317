/*
 * Shared paging fields: page index, page size and a firstId value.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class BaseListRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public int firstId;
}
