/*
 * Extends BaseListResponse and holds HttpQAItem entries in qas.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class QuestionListResponse extends BaseListResponse {

    public List<HttpQAItem> qas;
}
