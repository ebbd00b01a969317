/*
 * Response with one flag, hasUnreadAnswer, a name HttpBaseQAItem also uses per item.
 */
package com.ralroria.dilemu.http.response.qa;

import com.ralroria.dilemu.http.response.BaseResponse;

public class UnreadAnswerResponse extends BaseResponse {

    public boolean hasUnreadAnswer;
}
