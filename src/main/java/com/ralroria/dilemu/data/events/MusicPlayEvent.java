/*
 * Describes a music play request as an event code, a music type, an array of song ids and a
 * position. The factory methods turn a song list into ids with MusicStorage.toSongIds and fix the
 * type: 0 for getAllPlayEvent and 1 for getFavoritePlayEvent.
 */
package com.ralroria.dilemu.data.events;

import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.music.storage.MusicStorage;

import java.util.Arrays;
import java.util.List;

public class MusicPlayEvent {
    public int musicType;
    public int[] musicIds;
    public int position;
    public int eventCode;

    public MusicPlayEvent(int eventCode,int musicType, int[] musicIds, int position) {
        this.musicType = musicType;
        this.musicIds = musicIds;
        this.position = position;
        this.eventCode = eventCode;
    }
    /**
     * Leaves musicIds null. Its argument order is (eventCode, position, musicType), unlike the
     * four-argument constructor.
     */
    public MusicPlayEvent(int eventCode,int position, int musicType) {
        this.eventCode = eventCode;
        this.position = position;
        this.musicType = musicType;
    }
    public static MusicPlayEvent getAllPlayEvent(int eventCode,List<SongListResponse.HttpSong> songs,int position) {
        return new MusicPlayEvent(eventCode,0, MusicStorage.toSongIds(songs),position);
    }

    public static MusicPlayEvent getFavoritePlayEvent(int eventCode,List<SongListResponse.HttpSong> songs,int position) {
        return new MusicPlayEvent(eventCode,1, MusicStorage.toSongIds(songs),position);
    }

    /**
     * Arrays.toString prints the id contents, or null when the short constructor was used.
     */
    @Override
    public String toString() {
        return "MusicPlayEvent{" +
                "musicType=" + musicType +
                ", musicIds=" + Arrays.toString(musicIds) +
                ", position=" + position +
                ", eventCode=" + eventCode +
                '}';
    }
}
