/*
 * Carries a new integer gender value for a profile change request.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class GenderModifyRequest extends BaseRequest {

    public int gender;

}
