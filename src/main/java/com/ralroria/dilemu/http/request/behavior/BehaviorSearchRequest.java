/*
 * List request adding the search string s to BaseListRequest's fields.
 */
package com.ralroria.dilemu.http.request.behavior;

import com.ralroria.dilemu.http.request.BaseListRequest;

public class BehaviorSearchRequest extends BaseListRequest{

    public String s;
}
