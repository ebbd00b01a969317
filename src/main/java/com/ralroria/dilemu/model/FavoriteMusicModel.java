/*
 * Entity for a music entry with a name, a URL and a favorite flag, saved by id through the
 * DaoManager session.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.FavoriteMusicModelDao;

public class FavoriteMusicModel {
    private Long id;
    private String name;
    private String musicUrl;
    private boolean favorite;

    public FavoriteMusicModel(Long id, String name, String musicUrl, boolean favorite) {
        this.id = id;
        this.name = name;
        this.musicUrl = musicUrl;
        this.favorite = favorite;
    }

    public FavoriteMusicModel() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public boolean isFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void save() {
        FavoriteMusicModelDao favoriteMusicModelDao = DaoManager.getInstance().getDaoSession().getFavoriteMusicModelDao();
        if (favoriteMusicModelDao == null) {
            throw new NullPointerException("favoriteMusicModelDao is null");
        }
        // Upsert by id: an existing row with getId() is updated, and otherwise this object is
        // inserted; a missing DAO throws NullPointerException. The favorite flag is written
        // exactly as set here, with no merge from the stored row as BehaviorTypeModel does for its
        // selected flag.
        FavoriteMusicModel model = favoriteMusicModelDao.load(getId());
        if (model == null) {
            favoriteMusicModelDao.insert(this);
        } else {
            favoriteMusicModelDao.update(this);
        }
    }

}
