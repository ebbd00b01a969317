/*
 * Song list paging request; isPaged starts true, so paging applies unless a caller clears it.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class SongListRequest extends BaseRequest {
    public int pageIndex;
    public int pageSize ;
    public boolean isPaged = true;
}
