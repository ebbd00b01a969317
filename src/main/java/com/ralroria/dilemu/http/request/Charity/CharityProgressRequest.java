/*
 * Paged request for one charity's progress entries, selected by charityId.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

//列表充值进度
public class CharityProgressRequest extends BaseRequest{

    public int firstId;
    public int pageIndex;
    public int pageSize;

    public int charityId;
}
