/*
 * Event pairing a favorite flag with the HttpSong it applies to; both public fields are set by the
 * constructor.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.http.response.SongListResponse;

public class MusicFavoriteEvent {

    public boolean isFavorite;
    public SongListResponse.HttpSong mHttpsong;

    public MusicFavoriteEvent(boolean isFavorite, SongListResponse.HttpSong httpsong) {
        this.isFavorite = isFavorite;
        mHttpsong = httpsong;
    }
}
