/*
 * Response wrapping a single child model on top of the base response.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.BaseResponse;

public class ChildResponse extends BaseResponse {
    public HttpChild child;
}
