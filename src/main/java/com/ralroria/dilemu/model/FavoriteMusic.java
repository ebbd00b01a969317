/*
 * A song row of the music list table, with a getter and setter for each column and save() to write
 * it.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.MusicListModelDao;

/**
 * A song of the music list (table MUSIC_LIST_MODEL); enabled is its favorite flag.
 */
public class FavoriteMusic {

    /**
     * Primary key; while it is null, save inserts a new row without a lookup.
     */
    private Long musicId;
    private String title;
    private String fileUrl;
    private boolean enabled;

    /**
     * Takes the values in column order: id, title, file URL and the enabled flag.
     */
    public FavoriteMusic(Long musicId, String title, String fileUrl, boolean enabled) {
        this.musicId = musicId;
        this.title = title;
        this.fileUrl = fileUrl;
        this.enabled = enabled;
    }

    public FavoriteMusic() {
    }

    public Long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Upsert by music id through the global DaoManager session.
     */
    public void save() {
        MusicListModelDao musicDao = DaoManager.getInstance().getDaoSession().getMusicListModelDao();
        if (musicDao == null) {
            throw new NullPointerException("musicListModelDao is null");
        }
        // A null id skips the lookup. A row found under the id is updated, and otherwise this
        // object is inserted, so calling save twice with the same id gives one row.
        FavoriteMusic music = musicId == null ? null : musicDao.load(musicId);
        if (music == null) {
            musicDao.insert(this);
        } else {
            musicDao.update(this);
        }
    }
}
