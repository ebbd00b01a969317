/*
 * Paged charity list request, anchored by firstId, with page index and size.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

public class CharityListRequest extends BaseRequest {
    public int firstId;
    public int pageIndex;
    public int pageSize;

}
