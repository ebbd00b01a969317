/*
 * Request fetching one child's information by childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//获取一个孩子信息
public class ChildViewRequest extends BaseRequest{
    public long childId;
}
