/*
 * Request creating an invite code for familyId with a role code and its name.
 */
package com.ralroria.dilemu.http.request.family;

import com.ralroria.dilemu.http.BaseRequest;

//新建邀请码
public class FamilyInviteCodeRequest extends BaseRequest{
    public long familyId;
    public int role;
    public String roleName;
}
