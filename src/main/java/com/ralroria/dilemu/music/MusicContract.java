/*
 * Defines the three roles of the music screen. The view receives list, index, message, empty,
 * refresh and player-change callbacks. The model fetches song lists, details, URLs and favourites,
 * and saves favourites. The presenter drives loading, favouriting, deleting and downloading songs,
 * and its base class always gets a new SongCache as its model.
 */
package com.ralroria.dilemu.music;

import android.content.Context;

import com.ralroria.dilemu.base.BaseModel;
import com.ralroria.dilemu.base.BasePresenter;
import com.ralroria.dilemu.base.BaseResponseCallback;
import com.ralroria.dilemu.base.ResponseCallback;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.MessageView;
import com.ralroria.dilemu.lib.ui.ActionCallback;

public interface MusicContract {
    interface MusicView extends MessageView{
        void onListReceived(SongListResponse event);

        void onIndexChanged(int index);

        void onMessage(String message);

        void onEmpty();

        void onRefresh();

        void onPlayerChanged(int type, int currentPlayIndex);
    }

    /**
     * The abstract methods here are package-private, so only classes in this package can implement
     * or call them.
     */
    abstract class Model extends BaseModel {

        abstract void fetchSongList(int filter, final ResponseCallback<SongListResponse> callback);

        abstract void saveFavorite(int position, SongListResponse.HttpSong song);

        abstract void fetchSongDetail(long id, final BaseResponseCallback callback);

        abstract void fetchFavoriteList(int refreshType, ResponseCallback<SongListResponse> callback);

        abstract void fetchSongUrl(long id, BaseResponseCallback callback);
    }

    abstract class Presenter extends BasePresenter<MusicContract.MusicView, Model> {
        public Presenter(MusicView view) {
            // Every presenter built through this constructor is tied to the given view and a new
            // SongCache, and no other model can be passed in.
            super(view, new SongCache());
        }

        abstract void loadSongList(int refreshType);

        abstract void favoriteSong(int position, SongListResponse.HttpSong song);

        abstract void unfavoriteSong(int position, SongListResponse.HttpSong song);

        abstract void deleteLocalSong(int songId, ActionCallback callback);

        abstract void loadMoreSongs(int refreshType);

        abstract void downloadSong(Context context, int position, SongListResponse.HttpSong httpSong);
    }
}
