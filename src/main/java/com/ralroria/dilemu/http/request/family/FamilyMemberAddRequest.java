/*
 * Request joining a family by presenting an invite code.
 */
package com.ralroria.dilemu.http.request.family;

import com.ralroria.dilemu.http.BaseRequest;

//加入家庭成员
public class FamilyMemberAddRequest extends BaseRequest{

    public String inviteCode;

}
