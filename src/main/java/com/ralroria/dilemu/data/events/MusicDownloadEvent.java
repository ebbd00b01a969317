/*
 * Event pairing a download flag with the HttpSong it applies to; both public fields are set by the
 * constructor.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.http.response.SongListResponse;

public class MusicDownloadEvent {

    public boolean isDownload;
    public SongListResponse.HttpSong mHttpsong;

    public MusicDownloadEvent(boolean isDownload, SongListResponse.HttpSong httpsong) {
        this.isDownload = isDownload;
        mHttpsong = httpsong;
    }
}
