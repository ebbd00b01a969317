/*
 * Returns one page of books plus total count and page index.
 */
package com.ralroria.dilemu.http.response;

import com.ralroria.dilemu.http.model.HttpBook;

import java.util.List;

public class BooksResponse extends BaseResponse {

    public int totalCount;

    public int pageIndex;

    public List<HttpBook> books;

}
