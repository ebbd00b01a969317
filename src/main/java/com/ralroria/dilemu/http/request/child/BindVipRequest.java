/*
 * Request binding a VIP name and number to the child with childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

public class BindVipRequest extends BaseRequest {
    public long childId;
    public String vipName;
    public String vipNumber;
}
