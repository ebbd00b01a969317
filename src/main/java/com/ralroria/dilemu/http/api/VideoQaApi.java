/*
 * Declares the video question-and-answer endpoints as a Retrofit interface. Each method POSTs one
 * @Body object and returns an RxJava 2 Observable of the parsed response.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.qa.QuaRequest;
import com.ralroria.dilemu.http.request.qa.VideoQARequest;
import com.ralroria.dilemu.http.request.qa.VideoQuestionAddRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.qa.QuaDetailResponse;
import com.ralroria.dilemu.http.response.qa.QuestionResponse;
import com.ralroria.dilemu.http.response.qa.UnreadAnswerResponse;
import com.ralroria.dilemu.http.response.qa.VideoQuestionListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoQaApi {

    /**
     * The path keeps its trailing slash, and Retrofit resolves it against the base URL as written,
     * so the slash is part of the request URL.
     */
    @POST("video/qa/")
    Observable<QuestionResponse> addVideoQuestion(@Body VideoQuestionAddRequest videoQuestionAddRequest);

    @POST("video/qa/list/video")
    Observable<VideoQuestionListResponse> getVideoQuestionList(@Body VideoQARequest videoQARequest);

    @POST("video/qa/list/user")
    Observable<VideoQuestionListResponse> getUserQuestionList(@Body BaseListRequest baseListRequest);

    /**
     * getQaSessionDetail and markQaRead share QuaRequest, so the object used to load a session can
     * also mark it read.
     */
    @POST("video/qa/session/user")
    Observable<QuaDetailResponse> getQaSessionDetail(@Body QuaRequest quaRequest);

    @POST("video/qa/read")
    Observable<BaseResponse> markQaRead(@Body QuaRequest quaRequest);

    @POST("video/qa/unreadanswer")
    Observable<UnreadAnswerResponse> getUnreadAnswer(@Body BaseRequest request);
}
