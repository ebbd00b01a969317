/*
 * Response carrying a single long vipId after a bind call.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.response.BaseResponse;

public class BindVipResponse extends BaseResponse {

    public long vipId;
}
