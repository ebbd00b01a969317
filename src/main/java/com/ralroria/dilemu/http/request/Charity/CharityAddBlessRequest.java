/*
 * Request carrying a charity id and the blessing text to add.
 */
package com.ralroria.dilemu.http.request.Charity;

import com.ralroria.dilemu.http.BaseRequest;

public class CharityAddBlessRequest extends BaseRequest {

    public int charityId;
    public String text;

}
