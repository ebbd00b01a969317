/*
 * Paged request for charity footprints, anchored by firstId, with page index and size.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

public class CharityFootprintRequest extends BaseRequest {
    
    public int firstId;
    public int pageIndex; //从0开始
    public int pageSize;
}
