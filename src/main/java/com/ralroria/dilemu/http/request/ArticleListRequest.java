/*
 * Article list request: page index and page size on top of BaseRequest.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class ArticleListRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
}
