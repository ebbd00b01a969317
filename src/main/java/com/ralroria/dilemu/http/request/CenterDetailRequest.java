/*
 * Request naming one center by its long id.
 */
package com.ralroria.dilemu.http.request;

import com.ralroria.dilemu.http.BaseRequest;

public class CenterDetailRequest extends BaseRequest{
    public long centerId;
}
