/*
 * Carries a string vodId for a play authorization request.
 */
package com.ralroria.dilemu.http.request.video;

import com.ralroria.dilemu.http.BaseRequest;

public class VideoPlayAuthRequest extends BaseRequest {
    public String vodId;
}
