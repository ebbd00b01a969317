/*
 * Single-method callback interface for being told that data has changed.
 */
package com.ralroria.dilemu.music.callback;

public interface MusicCallback {
    void notifyDataChanged();
}
