/*
 * Event carrying the user from registration; the constructor does not check the value for null.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.model.User;

public class RegisterEvent {

    public final User userInfo;

    public RegisterEvent(User userInfo) {
        this.userInfo = userInfo;
    }

}
