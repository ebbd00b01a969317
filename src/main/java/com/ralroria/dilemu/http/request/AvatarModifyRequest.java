/*
 * Request pairing a child id with an avatar object key.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class AvatarModifyRequest extends BaseRequest {
    public long childId;
    public String avatarObjectKey;
}
