/*
 * Retrofit service for the first version of the behavior endpoints: types, entries, and the
 * current user's comments on them. Every call is a POST with a JSON body, and nothing is sent
 * until the returned Observable is subscribed. listBehaviors and Behavior2Api.listBehaviors2 share
 * their request and response types but use different paths.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.request.behavior.BehaviorCommentRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorListRequest;
import com.ralroria.dilemu.http.request.behavior.BehaviorTypeListRequest;
import com.ralroria.dilemu.http.request.timeline.DeleteCommentRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentAddResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorCommentListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorListResponse;
import com.ralroria.dilemu.http.response.behavior.BehaviorTypeListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BehaviorApi {

    @POST("behavior/type/list")
    Observable<BehaviorTypeListResponse> listBehaviorTypes(@Body BehaviorTypeListRequest behaviorTypeListRequest);

    @POST("behavior/list")
    Observable<BehaviorListResponse> listBehaviors(@Body BehaviorListRequest behaviorListRequest);

    /**
     * addBehaviorComment and listUserComments take the same BehaviorCommentRequest type.
     */
    @POST("behavior/comment/add")
    Observable<BehaviorCommentAddResponse> addBehaviorComment(@Body BehaviorCommentRequest behaviorCommentRequest);

    /**
     * Deletion reuses DeleteCommentRequest from the timeline package and replies with a bare
     * BaseResponse.
     */
    @POST("behavior/comment/delete/user")
    Observable<BaseResponse> deleteUserComment(@Body DeleteCommentRequest deleteCommentRequest);

    @POST("behavior/comment/list/user")
    Observable<BehaviorCommentListResponse> listUserComments(@Body BehaviorCommentRequest behaviorCommentRequest);

}
