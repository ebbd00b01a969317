/*
 * Mutable holder for a signed-in user's id, token, nickname, avatar and mobile number, with a
 * getter and a setter for each field.
 */
package com.ralroria.dilemu.user;

/**
 * <p>Description:用户详情
 */

public class UserProfile {
    private long userId;
    private String token;
    private String nickname;
    private String avatar;
    private String mobile;

    /**
     * Argument order is id, token, mobile, nickname, avatar, which differs from the field order;
     * swapping two String arguments still compiles.
     */
    public UserProfile(long userId, String token, String mobile, String nickname, String avatar) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
        this.avatar = avatar;
        this.mobile = mobile;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
