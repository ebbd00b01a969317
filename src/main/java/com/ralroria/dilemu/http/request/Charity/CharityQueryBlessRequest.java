/*
 * Paged request for the blessings of the charity given by charityId.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

public class CharityQueryBlessRequest extends BaseRequest{

    public int firstId;
    public int pageIndex;  //从0开始
    public int pageSize;

    public int charityId;
}
