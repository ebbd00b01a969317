/*
 * Retrofit service for endpoints shared across screens: app version settings, expert and book
 * lists, feedback, single pictures, and a raw file download. Every method except downloadFile
 * POSTs a JSON body to a path relative to the base URL.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.request.FeedBackRequest;
import com.ralroria.dilemu.http.request.GetPictureRequest;
import com.ralroria.dilemu.http.request.SettingRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.BooksResponse;
import com.ralroria.dilemu.http.response.ExpertResponse;
import com.ralroria.dilemu.http.response.GetPictureResponse;
import com.ralroria.dilemu.http.response.SettingResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CommonApi {

    @POST("appversion/view")
    Observable<SettingResponse> getSettings(@Body SettingRequest settingRequest);

    /**
     * getExperts and getBooks both take the generic BaseListRequest.
     */
    @POST("expert2/list")
    Observable<ExpertResponse> getExperts(@Body BaseListRequest request);


    @POST("book/list")
    Observable<BooksResponse> getBooks(@Body BaseListRequest request);

    @POST("feedback/send")
    Observable<BaseResponse> submitFeedBack(@Body FeedBackRequest request);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);



    @POST("picture/single/get")
    Observable<GetPictureResponse> getPicture(@Body GetPictureRequest pictureRequest);

}
