/*
 * Response carrying a family invite code string together with its validTime as a long.
 */
package com.ralroria.dilemu.http.response.family;

import com.ralroria.dilemu.http.response.BaseResponse;

public class FamilyInviteCodeResponse extends BaseResponse {
    public String inviteCode;
    public long validTime;
}
