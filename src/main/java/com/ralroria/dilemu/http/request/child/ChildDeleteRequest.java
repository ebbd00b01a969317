/*
 * Request naming, by childId, the child to delete.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//删除
public class ChildDeleteRequest extends BaseRequest{
    public long childId;
}
