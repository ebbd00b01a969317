/*
 * Request naming, by id, the vip record to reactivate.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class ReactivateVipRequest extends BaseRequest {
    public long vipId;
}
