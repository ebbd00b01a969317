/*
 * Event with nickname and avatar URL fields, assigned directly; unset ones stay null.
 */
package com.ralroria.dilemu.data.events;

public class UserInfoChangeEvent {
    public String nickName;
    public String avatarUrl;
}
