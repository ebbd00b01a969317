/*
 * Extends BaseListResponse rather than BaseResponse and adds xianXiaHuoDongList, the same item
 * list HomeListResponse holds among its sections.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeXianXiaHuoDongItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class HomeHuoDongListResponse extends BaseListResponse {

    public List<HomeXianXiaHuoDongItem> xianXiaHuoDongList;

}
