/*
 * Response that bundles several home sections in one object: banners, plus lists of kanShiPin,
 * reDianYuanChuang, yuErDaXiaoShi and xianXiaHuoDong items. Each list keeps the same field name
 * and item type as the single-section response in this package. It extends BaseResponse, while
 * most of those single-section responses extend BaseListResponse.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeBannerItem;
import com.ralroria.dilemu.http.model.HomeKanShiPinItem;
import com.ralroria.dilemu.http.model.HomeReDianYuanChuangItem;
import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.http.model.HomeYuErDaXiaoShiItem;
import com.ralroria.dilemu.http.model.HttpBehaviorType;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class HomeListResponse extends BaseResponse {

    public List<HomeBannerItem> banners;
    public List<HomeKanShiPinItem> kanShiPinList;
    public List<HomeReDianYuanChuangItem> reDianYuanChuangList;
    public List<HomeYuErDaXiaoShiItem> yuErDaXiaoShiList;
    public List<HomeXianXiaHuoDongItem> xianXiaHuoDongList;
    /**
     * A single HttpBehaviorType rather than a list, unlike every other field here.
     */
    public HttpBehaviorType behaviorType;

}
