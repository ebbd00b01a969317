/*
 * User account record with token, phone numbers, profile fields and invite code.
 */
package com.ralroria.dilemu.http.model;

public class HttpUserInfo {
    public long id;
    public String userToken;
    public String phone;
    public String phoneBind;
    public String nickname;
    public String avatarUrl;
    public int gender;
    public int registerType;
    public String birthday;
    public String inviteCode;

    /**
     * Prints all ten fields in declaration order. String fields are quoted, so a null nickname
     * appears as nickname='null' and cannot be told apart from the text null.
     */
    @Override
    public String toString() {
        return "HttpUserInfo{" +
                "id=" + id +
                ", userToken='" + userToken + '\'' +
                ", phone='" + phone + '\'' +
                ", phoneBind='" + phoneBind + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", gender=" + gender +
                ", registerType=" + registerType +
                ", birthday='" + birthday + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                '}';
    }
}
