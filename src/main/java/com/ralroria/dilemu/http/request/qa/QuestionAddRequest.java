/*
 * Request adding a question text with qaId, behavior type id and behavior.
 */
package com.ralroria.dilemu.http.request.qa;

import com.ralroria.dilemu.http.BaseRequest;

/**
 * 新增问题
 */
public class QuestionAddRequest extends BaseRequest{
    public long qaId;
    public String question;
    public int behaviorTypeId;
    public int behavior;
}
