/*
 * Event carrying one text string set at construction.
 */
package com.ralroria.dilemu.data.events;

public class MainEvent {
    public String text;

    public MainEvent(String text) {
        this.text = text;
    }
}
