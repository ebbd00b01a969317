/*
 * Returns user profile fields and a userToken after login; gender is a string here, unlike the int
 * gender in the request types.
 */
package com.ralroria.dilemu.http.response;

public class UmengLoginResponse extends BaseResponse {

    public UserInfoBean userInfo;

    public static class UserInfoBean {

        public int id;
        public String phone;
        public String nickname;
        public String avatarUrl;
        public String userToken;
        public String gender;

    }


}
