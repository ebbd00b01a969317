/*
 * Static helpers that convert between the server's SongListResponse.HttpSong and three greenDAO
 * tables reached through DaoManager's session. musicListDao stores FavoriteMusic rows,
 * favoriteSongDao stores FavoriteMusicModel rows and localSongDao stores LocalMusic rows. The save
 * and insert methods map server songs into these entities, and the load methods map rows back into
 * new HttpSong objects. loadSong picks a table by a collection code, and the toSongIds helpers
 * flatten lists into int id arrays. No state is kept between calls.
 */
package com.ralroria.dilemu.music.storage;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.FavoriteMusicModelDao;
import com.ralroria.dilemu.gen.LocalMusicModelDao;
import com.ralroria.dilemu.gen.MusicListModelDao;
import com.ralroria.dilemu.http.response.SongListResponse;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.FavoriteMusic;
import com.ralroria.dilemu.model.FavoriteMusicModel;
import com.ralroria.dilemu.model.LocalMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes music data in the database.
 */
public class MusicStorage {

    /**
     * save a song to the local music table.
     * @param song song.
     * @param index index.
     * @param selected is selected.
     */
    public static void insertLocalSong(SongListResponse.HttpSong song,int index,boolean selected){
        // Persisted through the entity's own save method. The song's favorite flag is stored in
        // the hidden field, which loadLocalSong reads back as favorite, and index becomes the sort
        // order.
        LocalMusic localMusic = new LocalMusic();
        localMusic.setFileUrl(song.fileUrl);
        localMusic.setLocalMusicId((long) song.id);
        localMusic.setTitle(song.title);
        localMusic.setHidden(song.favorite);
        localMusic.setSortOrder(index);
        localMusic.setChecked(selected);
        localMusic.save();
    }

    /**
     * add favorite music data
     * @param song song
     */
    public static void insertFavoriteSong(SongListResponse.HttpSong song){
        // The favorite flag is set to true whatever song.favorite holds. The server id becomes the
        // row id, so loadFavoriteSong and deleteFavoriteSong can find the row by that id.
        FavoriteMusicModel model = new FavoriteMusicModel();
        model.setName(song.title);
        model.setFavorite(true);
        model.setMusicUrl(song.fileUrl);
        model.setId((long)song.id);
        model.save();
    }


    /**
     * load music data by index and collection type.
     * @param index index.
     * @param collection type.
     * @return song.
     */
    public static SongListResponse.HttpSong loadSong(int index, int collection){
        // Code 0 reads the table behind musicListDao, 1 the favorite table and 2 the local table;
        // index is passed on as the row key, not a list position. Example: loadSong(42, 1) loads
        // favorite row 42. Any other code, or a missing row, returns null and logs the failure.
        Logger.debug("id:%d,type:%d",index,collection);
        SongListResponse.HttpSong song = null;
        switch (collection){
            case 0:
                song = loadMusicSong(index);
                break;
            case 1:
                song = loadFavoriteSong(index);
                break;
            case 2:
                song = loadLocalSong(index);
                break;
        }
        if (song == null){
            Logger.withCallerInfo("get song fail from db  . ......");
        }
        return song;
    }

    /**
     * update local music data.
     * @param isSuc success.
     * @param layoutId layoutId.
     * @param musicId musicId.
     */
    public static void updateLocalSongState(boolean isSuc,int layoutId,int musicId){
        Logger.withCallerInfo("isSuccess:%s" + isSuc);
        // isSuc is only logged. The row for musicId is loaded and used without a null check, so it
        // must already exist; its sort order is then set to layoutId.
        LocalMusic localMusic = localSongDao().load((long)musicId);
        localMusic.setSortOrder(layoutId);
        localSongDao().update(localMusic);
    }

    /**
     * save music list to database
     * @param response httpSong
     */
    public static void saveMusicList(List<SongListResponse.HttpSong> response){

        // create database bean
        List<FavoriteMusic> musicList = new ArrayList<>();

        // Each server song becomes one entity, with its favorite flag in the enabled field, which
        // loadMusicList and loadMusicSong read back as favorite. The whole list is then written in
        // one transaction that replaces rows with an existing key. Rows absent from response are
        // kept, since nothing is deleted first.
        for (int i = 0 ; i < response.size() ; i++){
            FavoriteMusic musicListItem = new FavoriteMusic();
            musicListItem.setFileUrl(response.get(i).fileUrl);
            musicListItem.setMusicId((long)response.get(i).id);
            musicListItem.setTitle(response.get(i).title);
            musicListItem.setEnabled(response.get(i).favorite);
            musicList.add(musicListItem);
        }

        // save to database
        musicListDao().insertOrReplaceInTx(musicList);
    }

    /**  save favorite list to database
     * @param response httpsong
     */
    public static void saveFavoriteList(List<SongListResponse.HttpSong> response){

        // create database bean
        List<FavoriteMusicModel> musicModels = new ArrayList<>();

        // Unlike insertFavoriteSong, each row copies the song's own favorite flag instead of
        // forcing it to true.
        for (int i = 0 ; i < response.size() ; i++){
            FavoriteMusicModel favoriteMusicModel = new FavoriteMusicModel();
            favoriteMusicModel.setMusicUrl(response.get(i).fileUrl);
            favoriteMusicModel.setId((long)response.get(i).id);
            favoriteMusicModel.setName(response.get(i).title);
            favoriteMusicModel.setFavorite(response.get(i).favorite);

            musicModels.add(favoriteMusicModel);
        }

        // One transaction for the whole list; existing rows with the same key are replaced, and
        // rows not in response stay.
        favoriteSongDao().insertOrReplaceInTx(musicModels);
    }
    /**
     * convert music id's get from server to an array
     * @param response songs
     * @return ids array
     */
    public static int[] toSongIds(List<SongListResponse.HttpSong> response){
        Logger.withCallerInfo(""+ response.size());
        // Ids keep the order of response; an empty list gives an empty array.
        int[] songIds = new int[response.size()];
        for (int i = 0 ; i < response.size() ; i++){
            songIds[i] = response.get(i).id;
        }
        return songIds;
    }
    /**
     * convert music id's get from local to an array
     * @param localMusicModels localMusic
     * @return ids array
     */

    public static int[] toLocalSongIds(List<LocalMusic> localMusicModels){
        Logger.withCallerInfo(""+ localMusicModels.size());
        int[] songIds = new int[localMusicModels.size()];
        for (int i = 0 ; i < localMusicModels.size() ; i++){
            // intValue keeps the low 32 bits of the stored long, which round-trips exactly for ids
            // written from int values, as insertLocalSong does.
            songIds[i] = localMusicModels.get(i).getLocalMusicId().intValue();
        }
        return songIds;
    }

    /**
     * get the music list stored in DB
     * @return list current music
     */
    public static List<SongListResponse.HttpSong> loadMusicList(){

        List<SongListResponse.HttpSong> localMusic = new ArrayList<>();
        // A new list is built on each call, and an empty table yields an empty list. The enabled
        // field is reported as favorite.
        List<FavoriteMusic> list = musicListDao().loadAll();

        for (int i = 0 ; i < list.size() ; i++){
            SongListResponse.HttpSong song = new SongListResponse.HttpSong();
            song.fileUrl = list.get(i).getFileUrl();
            song.id = list.get(i).getMusicId().intValue();
            song.favorite = list.get(i).isEnabled();
            song.title = list.get(i).getTitle();
            localMusic.add(song);
        }

        return localMusic;
    }

    /**
     * load favorite music list
     * @return list favorite music
     */
    public static List<SongListResponse.HttpSong> loadFavoriteList(){
        List<SongListResponse.HttpSong> localMusic = new ArrayList<>();
        // Same mapping as loadMusicList, but over the favorite table, with name as title and the
        // row id as song id.
        List<FavoriteMusicModel> list = favoriteSongDao().loadAll();
        for (int i = 0 ; i < list.size() ; i++){
            SongListResponse.HttpSong song = new SongListResponse.HttpSong();
            song.fileUrl = list.get(i).getMusicUrl();
            song.id = list.get(i).getId().intValue();
            song.favorite = list.get(i).isFavorite();
            song.title = list.get(i).getName();
            localMusic.add(song);
        }
        return localMusic;
    }

    /**
     * load all local music models
     * @return local music list
     */
    public static List<LocalMusic> loadLocalSongModels(){
        // Returns the DAO's entities themselves rather than HttpSong copies, which is the form
        // toLocalSongIds takes.
        return localSongDao().loadAll();
    }

    public static SongListResponse.HttpSong loadMusicSong(int id){
        // greenDAO's load returns null for a missing key, and this method passes that on as a null
        // song; the same holds for the two loaders below.
        FavoriteMusic item = musicListDao().load((long) id);
        SongListResponse.HttpSong song = new SongListResponse.HttpSong();
        if (item != null){
            song.fileUrl = item.getFileUrl();
            song.id = item.getMusicId().intValue();
            song.favorite = item.isEnabled();
            song.title = item.getTitle();
        } else {
            song = null;
        }
        return song;
    }

    public static SongListResponse.HttpSong loadFavoriteSong(int id){
        FavoriteMusicModel item = favoriteSongDao().load((long) id);
        SongListResponse.HttpSong song = new SongListResponse.HttpSong();
        if (item != null){
            song.fileUrl = item.getMusicUrl();
            song.id = item.getId().intValue();
            song.favorite = item.isFavorite();
            song.title = item.getName();
        } else {
            song = null;
        }
        return song;
    }
    /**
     * load a local song by id.
     * @param id id
     * @return song, or null if not found
     */

    public static SongListResponse.HttpSong loadLocalSong(int id){
        LocalMusic item = localSongDao().load((long) id);
        SongListResponse.HttpSong song = new SongListResponse.HttpSong();
        if (item != null){
            song.fileUrl = item.getFileUrl();
            // favorite is read from the hidden field, matching how insertLocalSong stores it.
            song.id = item.getLocalMusicId().intValue();
            song.favorite = item.isHidden();
            song.title = item.getTitle();
        } else {
            song = null;
        }
        return song;
    }

    public static void deleteFavoriteSong(int mid){
        // mid is the same server id that insertFavoriteSong and saveFavoriteList use as the row
        // id.
        favoriteSongDao().deleteByKey((long) mid);
    }

    public static void updateMusicListState(boolean isFavorite,int musicId){

        FavoriteMusic favoriteMusic = musicListDao().load((long) musicId);
        // A missing row is skipped silently. Otherwise the enabled field, which loadMusicList
        // reports as favorite, is updated and saved.
        if (favoriteMusic != null){
            favoriteMusic.setEnabled(isFavorite);
            favoriteMusic.save();
        }

    }
    private static MusicListModelDao musicListDao(){
        // Each of these accessors looks the DAO up through DaoManager's singleton session on every
        // call rather than caching it.
        return DaoManager.getInstance().getDaoSession().getMusicListModelDao();
    }

    private static LocalMusicModelDao localSongDao(){
        return  DaoManager.getInstance().getDaoSession().getLocalMusicModelDao();
    }

    private static FavoriteMusicModelDao favoriteSongDao(){
        return  DaoManager.getInstance().getDaoSession().getFavoriteMusicModelDao();
    }

}
