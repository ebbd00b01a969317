/*
 * Response wrapping a single HttpFamily, where FamilyListResponse holds a list of them.
 */
package com.ralroria.dilemu.http.response.family;

import com.ralroria.dilemu.http.model.HttpFamily;
import com.ralroria.dilemu.http.response.BaseResponse;

public class FamilyViewResponse extends BaseResponse {
    public HttpFamily family;
}
