/*
 * Returns the URL of a picture.
 */
package com.ralroria.dilemu.http.response;

public class GetPictureResponse extends BaseResponse {
    public String url;
}
