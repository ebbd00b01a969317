/*
 * Retrofit service for tasks: listing them and reporting a video share, both sending only the
 * common header from BaseRequest.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.task.TaskListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TaskApi {

    @POST("task/list")
    Observable<TaskListResponse> listTasks(@Body BaseRequest request);

    /**
     * Replies with a bare BaseResponse.
     */
    @POST("task/video/share")
    Observable<BaseResponse> shareVideoTask(@Body BaseRequest request);

}
