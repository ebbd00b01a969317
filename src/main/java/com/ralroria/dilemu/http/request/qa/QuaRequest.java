/*
 * Request carrying a single qaId as its own field.
 */
package com.ralroria.dilemu.http.request.qa;

import com.ralroria.dilemu.http.BaseRequest;

public class QuaRequest extends BaseRequest{
    public long qaId;
}
