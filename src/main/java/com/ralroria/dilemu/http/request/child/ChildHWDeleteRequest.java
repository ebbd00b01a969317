/*
 * Request deleting height and weight records, keyed by childId rather than a record id.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//删除身高体重记录
public class ChildHWDeleteRequest extends BaseRequest{
    public long childId;
}
