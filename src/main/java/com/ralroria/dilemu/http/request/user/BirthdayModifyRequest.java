/*
 * Carries a new birthday string for a profile change request.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class BirthdayModifyRequest extends BaseRequest {

    public String birthday;

}
