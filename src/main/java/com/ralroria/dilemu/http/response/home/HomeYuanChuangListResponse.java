/*
 * Extends BaseListResponse with reDianYuanChuangList, so the field name is longer than the class
 * name suggests.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeReDianYuanChuangItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class HomeYuanChuangListResponse extends BaseListResponse {

    public List<HomeReDianYuanChuangItem> reDianYuanChuangList;

}
