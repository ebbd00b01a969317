/*
 * Request wrapping one HttpBookInfo under the field name bookingInfo.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;
import com.ralroria.dilemu.http.model.HttpBookInfo;

public class BookAddRequest extends BaseRequest {
    public HttpBookInfo bookingInfo;
}
