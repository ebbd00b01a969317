/*
 * Request updating the time, height and weight of record id.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//修改身高体重
public class ChildHWModifyRequest extends BaseRequest{
    public long id;
    public long time;
    public float height;
    public float weight;
}
