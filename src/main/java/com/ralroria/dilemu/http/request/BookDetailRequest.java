/*
 * Request carrying the order id whose booking details are asked for.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class BookDetailRequest extends BaseRequest {
    public long orderId;
}
