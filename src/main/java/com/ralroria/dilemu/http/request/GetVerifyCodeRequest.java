/*
 * Request carrying the phone number a verification code is sent to.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class GetVerifyCodeRequest extends BaseRequest {
    public String phone;
}
