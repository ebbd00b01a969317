/*
 * Collects external account profile fields sent for login.
 */
package com.ralroria.dilemu.http.request.user;

import com.ralroria.dilemu.http.BaseRequest;

public class QQRequest extends BaseRequest {

    public int gender;
    public String headImageUrl;
    public String nickname;
    public String openId;
    public String unionId;

    /**
     * Quotes each string field but leaves gender bare because it is an int; a null string prints
     * as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "QQRequest{" +
                "gender=" + gender +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", openId='" + openId + '\'' +
                ", unionId='" + unionId + '\'' +
                '}';
    }
}
