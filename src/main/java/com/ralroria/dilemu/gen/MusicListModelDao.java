/*
 * Maps FavoriteMusic objects to the MUSIC_LIST_MODEL table through greenDAO's AbstractDao. Each
 * row has a Long key in _id, nullable TITLE and FILE_URL text, and a NOT NULL FAVORITE integer
 * that holds the entity's enabled flag as 1 or 0. bindValues writes entities into statement
 * parameters 1 to 4, and readEntity rebuilds or refills them from a cursor at an offset.
 * updateKeyAfterInsert copies a newly assigned row id into the entity, after which getKey and
 * hasKey see it.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.FavoriteMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_LIST_MODEL".
 */
public class MusicListModelDao extends AbstractDao<FavoriteMusic, Long> {

    public static final String TABLENAME = "MUSIC_LIST_MODEL";

    /**
     * Properties of entity FavoriteMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * musicId is the only property flagged as primary key; ordinals 0 to 3 must match the
         * column, bind and cursor positions.
         */
        public final static Property musicId = new Property(0, Long.class, "musicId", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property fileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
        public final static Property favorite = new Property(3, boolean.class, "favorite", false, "FAVORITE");
    }


    public MusicListModelDao(DaoConfig config) {
        super(config);
    }
    
    public MusicListModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY takes the SQLite rowid, so an insert with no id bound creates
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LIST_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: musicId
                "\"TITLE\" TEXT," + // 1: title
                "\"FILE_URL\" TEXT," + // 2: fileUrl
                "\"FAVORITE\" INTEGER NOT NULL );"); // 3: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LIST_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteMusic entity) {
        // A null title or URL is skipped rather than bound, so without this clear it would carry
        // over the value from the statement's previous use.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
        // The enabled flag goes into FAVORITE as 1 for true and 0 for false.
        stmt.bindLong(4, entity.isEnabled() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteMusic entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement; keep the
        // two identical.
        stmt.clearBindings();
 
        Long musicId = entity.getMusicId();
        if (musicId != null) {
            stmt.bindLong(1, musicId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(3, fileUrl);
        }
        stmt.bindLong(4, entity.isEnabled() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteMusic readEntity(Cursor cursor, int offset) {
        // Column offset+3 is read as a short and compared with 0, so any nonzero value gives true;
        // e.g. the 1 written for an enabled entity reads back as enabled.
        FavoriteMusic entity = new FavoriteMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileUrl
            cursor.getShort(offset + 3) != 0 // favorite
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteMusic entity, int offset) {
        // Refills an existing instance in the constructor's column order rather than creating a
        // new one.
        entity.setMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnabled(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FavoriteMusic entity, long rowId) {
        // After an insert the entity takes the row id, so hasKey then returns true for it.
        entity.setMusicId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteMusic entity) {
        if(entity != null) {
            return entity.getMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(FavoriteMusic entity) {
        // The entity must be non-null; only getKey returns null for a null entity.
        return entity.getMusicId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
