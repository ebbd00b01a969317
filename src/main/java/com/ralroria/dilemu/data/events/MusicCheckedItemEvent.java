/*
 * Event pairing a music type with a list position, both set by the constructor.
 */
package com.ralroria.dilemu.data.events;

public class MusicCheckedItemEvent {

    public int musicType;
    public int position;

    public MusicCheckedItemEvent(int musicType, int position) {
        this.musicType = musicType;
        this.position = position;
    }
}
