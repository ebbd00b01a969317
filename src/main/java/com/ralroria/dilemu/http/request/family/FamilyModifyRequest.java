/*
 * Request changing userId's role code and role name within the family familyId.
 */
package com.ralroria.dilemu.http.request.family;

import com.ralroria.dilemu.http.BaseRequest;

//修改角色
public class FamilyModifyRequest extends BaseRequest{
    public long familyId;
    public long userId;
    public int role;
    public String roleName;
}
