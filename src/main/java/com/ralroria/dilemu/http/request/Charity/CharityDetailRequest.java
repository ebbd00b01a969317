/*
 * Request naming one charity by id to fetch its details.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

public class CharityDetailRequest extends BaseRequest {

    public int charityId;

}
