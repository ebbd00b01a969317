/*
 * Wraps a single article using the Parcelable entry type from ArticleListResponse.
 */
package com.ralroria.dilemu.http.response;

public class ArticleViewResponse extends BaseResponse {

    public ArticleListResponse.ArticlesBean article;

}
