/*
 * Request carrying the order id of the booking to cancel.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class BookCancelRequest extends BaseRequest {
    public long orderId;
}
