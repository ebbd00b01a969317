/*
 * Request viewing the family identified by familyId.
 */
package com.ralroria.dilemu.http.request.family;

import com.ralroria.dilemu.http.BaseRequest;

//查看家庭
public class FamilyViewRequest extends BaseRequest{
    public long familyId;
}
