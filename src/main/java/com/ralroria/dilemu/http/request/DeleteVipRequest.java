/*
 * Request pairing a child id with the vip id to delete.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class DeleteVipRequest extends BaseRequest {
    public long childId;
    public long vipId;
}
