/*
 * Retrofit service for centers: a detail view, the full list, and the nearest center.
 * getCenterDetail and getNearestCenter both reply with CenterDetailResponse, so one handler can
 * read either reply.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.CenterDetailRequest;
import com.ralroria.dilemu.http.request.CenterNearestRequest;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.http.response.CenterListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CenterApi {

    @POST("center/view")
    Observable<CenterDetailResponse> getCenterDetail(@Body CenterDetailRequest centerDetailRequest);

    /**
     * Sends a plain BaseRequest, which carries only the common header.
     */
    @POST("center/list")
    Observable<CenterListResponse> listCenters(@Body BaseRequest baseRequest);

    @POST("center/nearest")
    Observable<CenterDetailResponse> getNearestCenter(@Body CenterNearestRequest centerNearestRequest);

}
