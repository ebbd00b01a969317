/*
 * Connects the music views to storage: list loads answer the view at once with onEmpty, while
 * downloads and deletions go to MusicStorage, the DAO session and the model. getView and getModel
 * come from the base Presenter.
 */
package com.ralroria.dilemu.music;

import android.content.Context;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.ui.ActionCallback;
import com.ralroria.dilemu.music.storage.MusicStorage;

class MusicPresenter extends MusicContract.Presenter {

    public MusicPresenter(MusicContract.MusicView view) {
        super(view);
    }

    @Override
    public void loadSongList(int index) {
        // No request is made; the view is told there is nothing, and the fragments handle that
        // with showContent.
        getView().onEmpty();
    }



    @Override
    public void loadMoreSongs(int index) {
        getView().onEmpty();
    }

    @Override
    public void favoriteSong(final int position, final SongListResponse.HttpSong song) {
    }

    @Override
    public void unfavoriteSong(final int position, final SongListResponse.HttpSong song) {
    }

    @Override
    public void downloadSong(Context context,final int position, final SongListResponse.HttpSong song) {
        Logger.withCallerInfo(context.getFilesDir().getAbsolutePath());
        // The song is stored locally first, then its position and the song go to the model's
        // saveFavorite.
        MusicStorage.insertLocalSong(song,0,false);
        getModel().saveFavorite(position, song);
    }

    @Override
    public void deleteLocalSong(int songId,ActionCallback callback){
        // The row is deleted by its LocalMusic key, with the id widened to long, and onSuccess
        // follows. Any exception is caught and reported through onFailure.
        try{
            DaoManager.getInstance().getDaoSession().getLocalMusicModelDao().deleteByKey((long)songId);
            callback.onSuccess();
        }catch (Exception e){
            e.printStackTrace();
            callback.onFailure("删除失败");
        }
    }

    private void saveSongs(int index, SongListResponse result) {
        // An empty result is skipped, so an empty first page keeps the list already stored.
        if (result.childrenSongs.size() > 0) {
            // the first page replaces the stored list
            if (index == 0) {
                DaoManager.getInstance().getDaoSession().getMusicListModelDao().deleteAll();
            }
            MusicStorage.saveMusicList(result.childrenSongs);
        }
    }

    private void saveFavorites(int index, SongListResponse result) {
        // The stored favorites are cleared only for a non-empty first page, but the save below
        // runs even for an empty result.
        if (index == 0 && result.childrenSongs.size() > 0) {
            DaoManager.getInstance().getDaoSession().getFavoriteMusicModelDao().deleteAll();
        }
        MusicStorage.saveFavoriteList(result.childrenSongs);
    }
}
