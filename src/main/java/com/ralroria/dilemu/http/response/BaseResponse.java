/*
 * Root of the response types: holds the ResponseHeader whose resultCode tells success.
 */
package com.ralroria.dilemu.http.response;

public class BaseResponse {

    public ResponseHeader header;
}
