/*
 * Request adding one height and weight record, stamped with a long time, for childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//新增身高体重
public class ChildHWAddRequest extends BaseRequest{
    public long childId;
    public long time;
    public float height;
    public float weight;
}
