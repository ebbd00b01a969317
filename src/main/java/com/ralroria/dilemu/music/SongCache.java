/*
 * A MusicContract.Model whose fetch and request methods have empty bodies, so none of the
 * callbacks they receive is called. Its only state is an in-memory map that saveFavorite fills;
 * the constants name list types, sort orders and a page size.
 */
package com.ralroria.dilemu.music;

import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.ui.ActionCallback;
import com.ralroria.dilemu.lib.ui.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class SongCache extends MusicContract.Model {

    /**
     * TYPE_ALL 0 and TYPE_FAVORITE 1 equal the musicType values the full-list and favorite
     * fragments test.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_FAVORITE = 1;
    public static final int ORDER_ASC = 0;
    public static final int ORDER_DESC = 1;
    public static final int PAGE_SIZE = 20;

    /**
     * Kept only in memory; saving again at a position replaces the song stored there.
     */
    private Map<Integer, SongListResponse.HttpSong> songsByPosition = new HashMap<>();

    private void requestSongs(int loadType, int sortType, int pageIndex, final ResultCallback<SongListResponse> callback) {

    }

    private void requestFavorites(int songId, final long index, final ActionCallback callback) {

    }


    @Override
    void fetchSongDetail(long id, BaseResponseCallback callback) {

    }

    @Override
    void fetchSongList(int index, ResponseCallback<SongListResponse> callback) {

    }

    @Override
    void fetchFavoriteList(int index, ResponseCallback<SongListResponse> callback) {

    }

    @Override
    void fetchSongUrl(long songId, BaseResponseCallback callback) {

    }

    // songs are kept by their list position
    @Override
    public void saveFavorite(int position, SongListResponse.HttpSong song) {
        songsByPosition.put(position, song);
    }

}
