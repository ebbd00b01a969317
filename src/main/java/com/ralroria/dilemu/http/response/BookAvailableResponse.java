/*
 * Returns an int availability value for a booking check.
 */
package com.ralroria.dilemu.http.response;

public class BookAvailableResponse extends BaseResponse {

    public int available;

}
