/*
 * Request changing the birthday of the child with childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//修改生日
public class ChildBirthdayModifyRequest extends BaseRequest{
    public long childId;
    public String birthday; //yyyyMMdd
}
