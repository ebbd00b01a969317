/*
 * Wraps the user after login; isLogin() is true only when that user is non-null.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.model.User;

public class LoginEvent {
    public final User userInfo;

    public LoginEvent(User userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        return userInfo != null;
    }
}
