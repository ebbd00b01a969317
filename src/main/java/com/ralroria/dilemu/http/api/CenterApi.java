package com.ralroria.dilemu.http.api;

import c.a.ab;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.CenterDetailRequest;
import com.ralroria.dilemu.http.request.CenterNearestRequest;
import com.ralroria.dilemu.http.response.CenterDetailResponse;
import com.ralroria.dilemu.http.response.CenterListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CenterApi {

    @POST("center/view")
    ab<CenterDetailResponse> getCenterDetail(@Body CenterDetailRequest centerDetailRequest);

    /**
     * Sends only the common header from BaseRequest, with no filter fields.
     */
    @POST("center/list")
    ab<CenterListResponse> listCenters(@Body BaseRequest baseRequest);

    /**
     * Returns the same type as getCenterDetail.
     */
    @POST("center/nearest")
    ab<CenterDetailResponse> getNearestCenter(@Body CenterNearestRequest centerNearestRequest);

}
