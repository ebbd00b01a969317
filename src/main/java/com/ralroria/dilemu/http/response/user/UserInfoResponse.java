/*
 * Response wrapping a single HttpUserInfo in its userInfo field.
 */
package com.ralroria.dilemu.http.response.user;

import com.ralroria.dilemu.http.model.HttpUserInfo;
import com.ralroria.dilemu.http.response.BaseResponse;

public class UserInfoResponse extends BaseResponse {

    public HttpUserInfo userInfo;

}
