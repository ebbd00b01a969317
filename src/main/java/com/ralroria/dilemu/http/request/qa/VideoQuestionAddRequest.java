/*
 * Adds a question to videoId, or a reply when qaId is positive.
 */
package com.ralroria.dilemu.http.request.qa;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoQuestionAddRequest extends BaseRequest{

    public long qaId;  // > 0是回复，
    public String question;
    public long videoId; //视频id
}
