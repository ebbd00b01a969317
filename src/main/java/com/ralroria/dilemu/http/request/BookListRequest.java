/*
 * Booking list paging fields; isPaged defaults to false here, unlike SongListRequest.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

/**
 * 课程预约列表请求
 */
public class BookListRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize;
    public boolean isPaged;
}
