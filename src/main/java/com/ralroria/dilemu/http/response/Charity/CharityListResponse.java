/*
 * Paged response of charity list items, with the page index and total item count.
 */
package com.ralroria.dilemu.http.response.Charity;

import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class CharityListResponse extends BaseResponse {
    public int pageIndex;
    public int totalCount;
    public List<HttpCharityListItem> charities;
}
