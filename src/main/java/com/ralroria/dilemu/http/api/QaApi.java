/*
 * Retrofit service for questions and answers: the user's questions, a question's detail, asking a
 * question, and tracking unread answers. getQuestionDetail and markQuestionRead share QuaRequest.
 * getUnreadAnswer sends only the common header from BaseRequest.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.qa.QuaRequest;
import com.ralroria.dilemu.http.request.qa.QuestionAddRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.qa.QuaDetailResponse;
import com.ralroria.dilemu.http.response.qa.QuestionListResponse;
import com.ralroria.dilemu.http.response.qa.QuestionResponse;
import com.ralroria.dilemu.http.response.qa.UnreadAnswerResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QaApi {

    @POST("qa/list/user")
    Observable<QuestionListResponse> listQuestions(@Body BaseListRequest request);

    @POST("qa/view/user")
    Observable<QuaDetailResponse> getQuestionDetail(@Body QuaRequest request);

    /**
     * Replies with QuestionResponse, so the new question's data comes back in the reply.
     */
    @POST("qa/q/add")
    Observable<QuestionResponse> addQuestion(@Body QuestionAddRequest questionAddRequest);

    @POST("qa/unreadanswer")
    Observable<UnreadAnswerResponse> getUnreadAnswer(@Body BaseRequest request);

    /**
     * Replies with a bare BaseResponse; success is read from its header.
     */
    @POST("qa/read")
    Observable<BaseResponse> markQuestionRead(@Body QuaRequest request);
}
