/*
 * type is expected to be TYPE_LOGIN (0) or TYPE_LOGOUT (1); the constructor accepts any int.
 */
package com.ralroria.dilemu.data.events;

public class MusicLoginEvent {
    public int type;

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;

    public MusicLoginEvent(int type) {
        this.type = type;
    }
}
