/*
 * Request naming one article by its long id.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class ArticleViewRequest extends BaseRequest {
    public long id;
}
