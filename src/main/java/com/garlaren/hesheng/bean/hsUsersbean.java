package com.garlaren.hesheng.bean;

/**
 * A user as shown beside a review or in a group buy. avatarUrl is a full URL.
 */
public class hsUsersbean {

    private String avatarUrl;
    private String nickname;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }
}
