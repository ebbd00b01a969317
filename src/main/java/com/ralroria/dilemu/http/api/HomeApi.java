package com.ralroria.dilemu.http.api;

import c.a.ab;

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

    /**
     * getHomePage and listBanners send only BaseRequest. The other lists take BaseListRequest.
     */
    @POST("mainpage/view")
    ab<HomeListResponse> getHomePage(@Body BaseRequest request);

    @POST("mainpage/huodong/list")
    ab<HomeHuoDongListResponse> listHuodong(@Body BaseListRequest request);

    @POST("mainpage/banner/list")
    ab<HomeBannerListResponse> listBanners(@Body BaseRequest request);

    @POST("mainpage/yuanchuang/list")
    ab<HomeYuanChuangListResponse> listYuanchuang(@Body BaseListRequest request);

    /**
     * Path segments here use hyphens, e.g. "yuer-daxiaoshi", while the method names drop them.
     * Match against server routes by path.
     */
    @POST("mainpage/yuer-daxiaoshi/list")
    ab<HomeYuErDaXiaoShiListResponse> listYuErDaXiaoShi(@Body BaseListRequest request);

    @POST("mainpage/kan-shipin/list")
    ab<HomeKanShiPinListResponse> listKanShiPin(@Body BaseListRequest request);

    @POST("mainpage/ting-yuer/list")
    ab<HomeTingYuErListResponse> listTingYuEr(@Body BaseListRequest request);

}
