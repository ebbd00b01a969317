/*
 * Paging request, with index and size, for recommendations.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class RecommendRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
}
