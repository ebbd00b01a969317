/*
 * Extends BaseListResponse with tingYuErList of HomeTingYuErItem; HomeListResponse declares no
 * matching field for this item type.
 */
package com.ralroria.dilemu.http.response.home;

import com.ralroria.dilemu.http.model.HomeTingYuErItem;
import com.ralroria.dilemu.http.response.BaseListResponse;

import java.util.List;

public class HomeTingYuErListResponse extends BaseListResponse {

    public List<HomeTingYuErItem> tingYuErList;

}
