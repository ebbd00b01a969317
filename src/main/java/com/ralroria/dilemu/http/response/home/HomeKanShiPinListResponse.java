/*
 * Extends BaseListResponse and carries kanShiPinList, a list of HomeKanShiPinItem matching the
 * same-named field in HomeListResponse.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeKanShiPinItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class HomeKanShiPinListResponse extends BaseListResponse {

    public List<HomeKanShiPinItem> kanShiPinList;

}
