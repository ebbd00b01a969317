/*
 * Response holding a list of HttpFamily entries in one public field, with no logic of its own.
 */
package com.ralroria.dilemu.http.response.family;

import com.ralroria.dilemu.http.model.HttpFamily;
import com.ralroria.dilemu.http.response.BaseResponse;

import java.util.List;

public class FamilyListResponse extends BaseResponse {
    public List<HttpFamily> families;
}
