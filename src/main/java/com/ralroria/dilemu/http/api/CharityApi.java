/*
 * Retrofit service for charity endpoints: detail, the published list, progress lists, and
 * blessings. Each method POSTs its request object as JSON and returns an Observable of the
 * matching response type. Only addCharityBless replies with a bare BaseResponse. The request and
 * response classes sit in packages named Charity with a capital C, and import lines must match
 * that spelling exactly.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.request.Charity.CharityAddBlessRequest;
import com.ralroria.dilemu.http.request.Charity.CharityDetailRequest;
import com.ralroria.dilemu.http.request.Charity.CharityFootprintRequest;
import com.ralroria.dilemu.http.request.Charity.CharityListRequest;
import com.ralroria.dilemu.http.request.Charity.CharityProgressRequest;
import com.ralroria.dilemu.http.request.Charity.CharityQueryBlessRequest;
import com.ralroria.dilemu.http.response.BaseResponse;
import com.ralroria.dilemu.http.response.Charity.CharityDetailResponse;
import com.ralroria.dilemu.http.response.Charity.CharityFootprintResponse;
import com.ralroria.dilemu.http.response.Charity.CharityListResponse;
import com.ralroria.dilemu.http.response.Charity.CharityProgressResponse;
import com.ralroria.dilemu.http.response.Charity.CharityQueryBlessResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CharityApi {

    @POST("charity/detail")
    Observable<CharityDetailResponse> getCharityDetail(@Body CharityDetailRequest charityDetailRequest);

    @POST("charity/list/publish")
    Observable<CharityListResponse> listCharities(@Body CharityListRequest charityListRequest);

    /**
     * listCharityFootprints uses the user progress path and listCharityProgress the general one;
     * the two take different request and response types.
     */
    @POST("charity/progress/list/user")
    Observable<CharityFootprintResponse> listCharityFootprints(@Body CharityFootprintRequest request);

    @POST("charity/progress/list")
    Observable<CharityProgressResponse> listCharityProgress(@Body CharityProgressRequest request);

    /**
     * Lists blessings per charity through this path; new blessings go through addCharityBless.
     */
    @POST("charity/bless/list/charity")
    Observable<CharityQueryBlessResponse> listCharityBlesses(@Body CharityQueryBlessRequest charityQueryBlessRequest);

    @POST("charity/bless/add")
    Observable<BaseResponse> addCharityBless(@Body CharityAddBlessRequest charityAddBlessRequest);

}
