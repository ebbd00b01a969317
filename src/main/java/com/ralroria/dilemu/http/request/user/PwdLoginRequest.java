/*
 * Holds a phone number and password for password-based login.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class PwdLoginRequest extends BaseRequest {

    public String phone;
    public String password;

}
