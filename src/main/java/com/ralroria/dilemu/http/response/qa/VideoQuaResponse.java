/*
 * Same shape as VideoQuestionListResponse: BaseListResponse plus a qas list of HttpVideoQAItem.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class VideoQuaResponse extends BaseListResponse {

    public List<HttpVideoQAItem> qas;

}
