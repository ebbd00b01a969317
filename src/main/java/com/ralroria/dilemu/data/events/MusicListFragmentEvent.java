/*
 * Event carrying an event code and an optional position. The one-argument constructor leaves
 * position at 0.
 */
package com.ralroria.dilemu.data.events;

public class MusicListFragmentEvent {
    public int position;
    public int eventCode;

    public MusicListFragmentEvent(int eventCode, int position) {
        this.eventCode = eventCode;
        this.position = position;
    }

    public MusicListFragmentEvent(int eventCode) {
        this.eventCode = eventCode;
    }
}
