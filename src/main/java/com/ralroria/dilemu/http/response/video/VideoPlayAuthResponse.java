/*
 * Response carrying one playAuth string and no other fields of its own.
 */
package com.ralroria.dilemu.http.response.video;

import com.ralroria.dilemu.http.response.BaseResponse;

public class VideoPlayAuthResponse extends BaseResponse {

    public String playAuth;
}
