/*
 * Adds total count and current page index to the common response header.
 */
package com.ralroria.dilemu.http.response;

public class BaseListResponse extends BaseResponse {

    public int totalCount;

    public int pageIndex;

}
