/*
 * Retrofit service for the family timeline: listing entries and comments, likes, comments,
 * deletion, and uploads of videos, photos and memorabilia. Each upload kind has an uploadparam
 * path and an add path, under uservideo, userphoto and childmemorabilia. All three uploadparam
 * calls send only BaseRequest's common header and reply with UploadParamResponse.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.timeline.MemorabiliaAddRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineCommentAddRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineCommentListRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineDeleteRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineFamilyLikeRequest;
import com.ralroria.dilemu.http.request.timeline.TimelineListRequest;
import com.ralroria.dilemu.http.request.timeline.VideoUploadRequest;
import com.ralroria.dilemu.http.request.user.UserPhotoUploadRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.UploadParamResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentAddResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineCommentListResponse;
import com.ralroria.dilemu.http.response.timeline.TimelineListResponse;
import com.ralroria.dilemu.http.response.timeline.VideoUploadResponse;
import com.ralroria.dilemu.http.response.user.UserPhotoUploadResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TimelineApi {

    /**
     * Lists entries through the list2side path with a TimelineListRequest.
     */
    @POST("timeline/family/list2side")
    Observable<TimelineListResponse> listTimelines(@Body TimelineListRequest request);

    /**
     * Comments are listed through a separate list2side path with their own request type.
     */
    @POST("timeline/family/comment/list2side")
    Observable<TimelineCommentListResponse> listTimelineComments(@Body TimelineCommentListRequest timelineCommentListRequest);


    /**
     * Liking and unliking take the same TimelineFamilyLikeRequest; only the path differs.
     */
    @POST("timeline/family/like/add")
    Observable<BaseResponse> addTimelineLike(@Body TimelineFamilyLikeRequest request);

    @POST("timeline/family/like/delete")
    Observable<BaseResponse> deleteTimelineLike(@Body TimelineFamilyLikeRequest request);

    @POST("timeline/family/comment/add")
    Observable<TimelineCommentAddResponse> addTimelineComment(@Body TimelineCommentAddRequest request);

    /**
     * Replies with a bare BaseResponse; its header tells whether the entry was removed.
     */
    @POST("timeline/family/delete")
    Observable<BaseResponse> deleteTimeline(@Body TimelineDeleteRequest request);

    @POST("timeline/uservideo/uploadparam")
    Observable<UploadParamResponse> getVideoUploadParam(@Body BaseRequest request);

    /**
     * Replies with VideoUploadResponse, which is specific to videos.
     */
    @POST("timeline/uservideo/add")
    Observable<VideoUploadResponse> addVideo(@Body VideoUploadRequest request);

    @POST("timeline/userphoto/uploadparam")
    Observable<UploadParamResponse> getUserPhotoUploadParam(@Body BaseRequest request);

    @POST("timeline/userphoto/add")
    Observable<UserPhotoUploadResponse> addUserPhoto(@Body UserPhotoUploadRequest request);

    @POST("timeline/childmemorabilia/uploadparam")
    Observable<UploadParamResponse> getMemorabiliaUploadParam(@Body BaseRequest request);

    /**
     * Replies with UserPhotoUploadResponse, the same type addUserPhoto returns.
     */
    @POST("timeline/childmemorabilia/add")
    Observable<UserPhotoUploadResponse> addMemorabilia(@Body MemorabiliaAddRequest request);

}
