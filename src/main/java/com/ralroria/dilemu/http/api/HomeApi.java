/*
 * Retrofit service for the main page: one overview call, banners, and several section lists.
 * getHomePage and listBanners send a plain BaseRequest, while each section list takes a
 * BaseListRequest. The paths use hyphenated section names such as yuer-daxiaoshi and kan-shipin,
 * which must match the server exactly, and each section has its own response class.
 */
package com.ralroria.dilemu.http.api;

import io.reactivex.Observable;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.request.BaseListRequest;
import com.ralroria.dilemu.http.response.home.HomeBannerListResponse;
import com.ralroria.dilemu.http.response.home.HomeHuoDongListResponse;
import com.ralroria.dilemu.http.response.home.HomeKanShiPinListResponse;
import com.ralroria.dilemu.http.response.home.HomeListResponse;
import com.ralroria.dilemu.http.response.home.HomeTingYuErListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuErDaXiaoShiListResponse;
import com.ralroria.dilemu.http.response.home.HomeYuanChuangListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {

    @POST("mainpage/view")
    Observable<HomeListResponse> getHomePage(@Body BaseRequest request);

    @POST("mainpage/huodong/list")
    Observable<HomeHuoDongListResponse> listHuodong(@Body BaseListRequest request);

    /**
     * Banners need only the common header, like getHomePage.
     */
    @POST("mainpage/banner/list")
    Observable<HomeBannerListResponse> listBanners(@Body BaseRequest request);

    @POST("mainpage/yuanchuang/list")
    Observable<HomeYuanChuangListResponse> listYuanchuang(@Body BaseListRequest request);

    @POST("mainpage/yuer-daxiaoshi/list")
    Observable<HomeYuErDaXiaoShiListResponse> listYuErDaXiaoShi(@Body BaseListRequest request);

    @POST("mainpage/kan-shipin/list")
    Observable<HomeKanShiPinListResponse> listKanShiPin(@Body BaseListRequest request);

    @POST("mainpage/ting-yuer/list")
    Observable<HomeTingYuErListResponse> listTingYuEr(@Body BaseListRequest request);

}
