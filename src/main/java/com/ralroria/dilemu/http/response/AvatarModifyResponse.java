/*
 * Returns the URL of the avatar after a change.
 */
package com.ralroria.dilemu.http.response;

public class AvatarModifyResponse extends BaseResponse {

    public String avatarUrl;

}
