/*
 * Wraps the detail of one booking as an HttpBookInfo.
 */
package com.ralroria.dilemu.http.response;

import com.ralroria.dilemu.http.model.HttpBookInfo;

public class BookDetailResponse extends BaseResponse {

    public HttpBookInfo bookingInfo;

}
