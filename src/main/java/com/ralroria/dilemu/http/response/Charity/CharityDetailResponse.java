/*
 * Response holding one charity detail and a blessed flag, extending the base response.
 */
package com.ralroria.dilemu.http.response.Charity;

import com.ralroria.dilemu.http.response.BaseResponse;

public class CharityDetailResponse  extends BaseResponse {
    public HttpCharityDetail charity;
    public boolean blessed;
}
