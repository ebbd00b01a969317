/*
 * Extends BaseListResponse with qas, a list of HttpVideoQAItem, matching VideoQuaResponse field
 * for field.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class VideoQuestionListResponse extends BaseListResponse {

    public List<HttpVideoQAItem> qas;
}
