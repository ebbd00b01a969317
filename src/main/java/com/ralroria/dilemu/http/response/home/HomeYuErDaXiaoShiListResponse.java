/*
 * Extends BaseListResponse and carries yuErDaXiaoShiList, matching the same-named
 * HomeYuErDaXiaoShiItem list in HomeListResponse.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeYuErDaXiaoShiItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class HomeYuErDaXiaoShiListResponse extends BaseListResponse {

    public List<HomeYuErDaXiaoShiItem> yuErDaXiaoShiList;

}
