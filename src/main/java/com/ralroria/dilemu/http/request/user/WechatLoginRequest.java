/*
 * Carries external account profile fields for login, with a toString that lists each of them.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class WechatLoginRequest extends BaseRequest {

    public String city;
    public String country;
    public String headimgurl;
    public String nickname;
    public String openid;
    public String province;
    public int sex;
    public String unionid;

    /**
     * Fields print in declaration order, with strings quoted and the int sex bare; a null string
     * shows as city='null'.
     */
    @Override
    public String toString() {
        return "WechatLoginRequest{" +
                "city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openid='" + openid + '\'' +
                ", province='" + province + '\'' +
                ", sex=" + sex +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
