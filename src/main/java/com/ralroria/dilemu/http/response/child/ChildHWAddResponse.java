/*
 * Response for an HW add call, holding one long id.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.response.BaseResponse;

public class ChildHWAddResponse extends BaseResponse {

    public long id;
}
