/*
 * Request creating a child from name, avatar URL, gender and birthday.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

//创建
public class ChildAddRequest extends BaseRequest{
    public String name;
    public String avatarUrl;
    public int gender;
    public String birthday; //yyyyMMdd
}
