/*
 * Event carrying a single isShow flag set by the constructor.
 */
package com.ralroria.dilemu.data.events;

public class KeyBoardEvent {
    public boolean isShow;

    public KeyBoardEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
