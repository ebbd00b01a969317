/*
 * Request carrying one string key that names a picture.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class GetPictureRequest extends BaseRequest {
    public String key;
}
