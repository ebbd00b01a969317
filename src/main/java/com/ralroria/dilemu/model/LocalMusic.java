/*
 * A downloaded song row with two flags and a sort position, with a getter and setter per column
 * and save() to upsert it by id.
 */
package com.ralroria.dilemu.model;

import com.ralroria.dilemu.dao.DaoManager;
import com.ralroria.dilemu.gen.LocalMusicModelDao;

/**
 * A downloaded song (table LOCAL_MUSIC_MODEL). hidden holds the song's favorite flag, checked
 * whether it is selected, and sortOrder its position in the list.
 */
public class LocalMusic {

    /**
     * Primary key; a null id always leads save to insert.
     */
    private Long localMusicId;
    private String title;
    private String fileUrl;
    private boolean hidden;
    private boolean checked;
    /**
     * Position in the list; save stores the value as it is, without checking it.
     */
    private int sortOrder;

    /**
     * Takes the arguments in column order, ending with hidden, checked and sortOrder.
     */
    public LocalMusic(Long localMusicId, String title, String fileUrl, boolean hidden, boolean checked, int sortOrder) {
        this.localMusicId = localMusicId;
        this.title = title;
        this.fileUrl = fileUrl;
        this.hidden = hidden;
        this.checked = checked;
        this.sortOrder = sortOrder;
    }

    public LocalMusic() {
    }

    public Long getLocalMusicId() {
        return this.localMusicId;
    }

    public void setLocalMusicId(Long localMusicId) {
        this.localMusicId = localMusicId;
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

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Upsert by id through the global DaoManager session.
     */
    public void save() {
        LocalMusicModelDao musicDao = DaoManager.getInstance().getDaoSession().getLocalMusicModelDao();
        if (musicDao == null) {
            throw new NullPointerException("localMusicModelDao is null");
        }
        // The lookup runs only for a non-null id. A match is updated with all fields of this
        // object, and a missing row is inserted.
        LocalMusic music = localMusicId == null ? null : musicDao.load(localMusicId);
        if (music == null) {
            musicDao.insert(this);
        } else {
            musicDao.update(this);
        }
    }
}
