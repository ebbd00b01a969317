/*
 * Declares the video HTTP endpoints as a Retrofit interface. Each method POSTs one @Body object
 * and returns an RxJava 2 Observable of the parsed response, sent on subscription. Every listing
 * call decodes into the same VideoListResponse: daily, by series, intelligent, major-minor,
 * favorites and search. One list-handling path can therefore consume them all. Only the
 * series-list, detail, play-auth and keyword calls have response types of their own.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.video.GetVideoListRequest;
import com.ralroria.dilemu.http.request.video.VideoDetailRequest;
import com.ralroria.dilemu.http.request.video.VideoFavoriteAddRequest;
import com.ralroria.dilemu.http.request.video.VideoFavoriteDeleteRequest;
import com.ralroria.dilemu.http.request.video.VideoFavoriteListRequest;
import com.ralroria.dilemu.http.request.video.VideoListSeriesRequest;
import com.ralroria.dilemu.http.request.video.VideoPlayAuthRequest;
import com.ralroria.dilemu.http.request.video.VideoSearchRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.video.VideoDetailResponse;
import com.ralroria.dilemu.http.response.video.VideoKeywordResponse;
import com.ralroria.dilemu.http.response.video.VideoListResponse;
import com.ralroria.dilemu.http.response.video.VideoPlayAuthResponse;
import com.ralroria.dilemu.http.response.video.VideoSeriesListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoApi {

    @POST("video/series/list")
    Observable<VideoSeriesListResponse> getVideoSeriesList(@Body BaseListRequest baseListRequest);

    @POST("video/daily")
    Observable<VideoListResponse> getDailyVideos(@Body BaseListRequest baseListRequest);

    @POST("video/list/series")
    Observable<VideoListResponse> getVideoListBySeries(@Body VideoListSeriesRequest videoListSeriesRequest);

    /**
     * getIntelligentVideoList and getMajorMinorVideoList take the same GetVideoListRequest and
     * differ only in path.
     */
    @POST("video/list/inteli")
    Observable<VideoListResponse> getIntelligentVideoList(@Body GetVideoListRequest getVideoListRequest);

    @POST("video/list/inteli-major-minor")
    Observable<VideoListResponse> getMajorMinorVideoList(@Body GetVideoListRequest getVideoListRequest);

    /**
     * getVideoDetail, addVideoPlayCount and likeVideo all send a VideoDetailRequest, so one
     * request object built for a video can serve its detail, play-count and like calls.
     */
    @POST("video/view")
    Observable<VideoDetailResponse> getVideoDetail(@Body VideoDetailRequest videoDetailRequest);

    @POST("video/play/auth")
    Observable<VideoPlayAuthResponse> getVideoPlayAuth(@Body VideoPlayAuthRequest videoPlayAuthRequest);

    @POST("video/playcount")
    Observable<BaseResponse> addVideoPlayCount(@Body VideoDetailRequest videoDetailRequest);

    @POST("video/like/add")
    Observable<BaseResponse> likeVideo(@Body VideoDetailRequest videoDetailRequest);

    @POST("video/favorite/add")
    Observable<BaseResponse> addVideoFavorite(@Body VideoFavoriteAddRequest videoFavoriteAddRequest);

    @POST("video/favorite/delete")
    Observable<BaseResponse> deleteVideoFavorite(@Body VideoFavoriteDeleteRequest videoFavoriteDeleteRequest);

    @POST("video/favorite/list")
    Observable<VideoListResponse> getVideoFavoriteList(@Body VideoFavoriteListRequest videoFavoriteListRequest);

    /**
     * Needs no query, only the base request fields, unlike searchVideos, which takes a
     * VideoSearchRequest.
     */
    @POST("video/s/keyword")
    Observable<VideoKeywordResponse> searchVideoKeyword(@Body BaseRequest baseRequest);

    @POST("video/s")
    Observable<VideoListResponse> searchVideos(@Body VideoSearchRequest videoSearchRequest);

}
