/*
 * Response holding only the banners list of HomeBannerItem, the same field name and type that
 * HomeListResponse also declares.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeBannerItem;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class HomeBannerListResponse extends BaseResponse {

    public List<HomeBannerItem> banners;

}
