/*
 * Bundles phone, password, verification code and an invite code for registration.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class RegisterRequest extends BaseRequest {

    public String phone;
    public String password;
    public String verifyCode;
    public String inviteCode;

}
