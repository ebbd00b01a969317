/*
 * Returns one page of experts with total count and page index.
 */
package com.ralroria.dilemu.http.response;

import com.ralroria.dilemu.http.model.HttpExpert;

import java.util.List;

public class ExpertResponse extends BaseResponse {

    public int totalCount;
    public int pageIndex;
    public List<HttpExpert> experts;

}
