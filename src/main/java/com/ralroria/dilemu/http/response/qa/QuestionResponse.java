/*
 * Response carrying a single qaId as a long.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseResponse;

public class QuestionResponse extends BaseResponse {

    public long qaId;
}
