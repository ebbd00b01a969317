/*
 * Carries an external account id and profile for login; province and city are ints, not strings.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class WeiboLoginRequest extends BaseRequest {

    public String weiboId;
    public String avatar;
    public String location;
    public String nickname;
    public int gender;
    public int province;
    public int city;

}
