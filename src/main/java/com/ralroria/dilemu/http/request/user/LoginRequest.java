/*
 * Holds a phone number and verification code for code-based login.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class LoginRequest extends BaseRequest {

    public String phone;
    public String verifyCode;

}
