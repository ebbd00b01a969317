/*
 * Unpaged list of child models returned on top of the base response fields.
 */
package com.ralroria.dilemu.http.response.child;

import com.ralroria.dilemu.http.model.HttpChild;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class ChildListResponse extends BaseResponse {

    public List<HttpChild> children;
}
