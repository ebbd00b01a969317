/*
 * Carries a new nickname string for a profile change request.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class NickNameModifyRequest extends BaseRequest {

    public String nickname;

}
