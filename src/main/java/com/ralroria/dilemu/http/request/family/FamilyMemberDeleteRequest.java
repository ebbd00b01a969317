/*
 * Request removing user userId from the family familyId.
 */
package com.ralroria.dilemu.http.request.family;

import com.ralroria.dilemu.http.BaseRequest;

//删除家庭成员
public class FamilyMemberDeleteRequest extends BaseRequest{
    public long familyId;
    public long userId;
}
