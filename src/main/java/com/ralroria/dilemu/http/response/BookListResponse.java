/*
 * Returns one page of booking entries with total count and page index.
 */
package com.ralroria.dilemu.http.response;

import com.ralroria.dilemu.http.model.HttpBookInfo;

import java.util.List;

public class BookListResponse extends BaseResponse {

    public int totalCount;

    public int pageIndex;

    public List<HttpBookInfo> bookingInfos;

}
