/*
 * Request renaming the child with childId to the given name.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//修改姓名
public class ChildNameModifyRequest extends BaseRequest{
    public long childId;
    public String name;
}
