/*
 * Bundles phone, new password and verification code for a password change.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class ModifyPwdRequest extends BaseRequest {

    public String phone;
    public String password;
    public String verifyCode;

}
