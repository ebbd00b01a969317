/*
 * Request for a child avatar's upload parameters; its only constructor takes the childId.
 */
package com.ralroria.dilemu.http.request.child;

import com.ralroria.dilemu.http.BaseRequest;

public class ChildAvatarUploadParamRequest extends BaseRequest{
    public long childId;

    public ChildAvatarUploadParamRequest(long childId) {
        this.childId = childId;
    }
}
