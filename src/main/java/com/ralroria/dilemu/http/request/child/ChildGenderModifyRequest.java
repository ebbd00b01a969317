/*
 * Request setting a new gender code for the child with childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//修改性别
public class ChildGenderModifyRequest extends BaseRequest{
    public long childId;
    public int gender;
}
