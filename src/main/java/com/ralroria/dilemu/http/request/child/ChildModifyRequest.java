/*
 * Request sending a whole HttpChild object to update basic details.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.model.HttpChild;

//修改基本信息
public class ChildModifyRequest extends BaseRequest{
    public HttpChild child;
}
