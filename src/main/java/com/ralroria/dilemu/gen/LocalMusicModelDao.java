/*
 * Maps LocalMusic objects to the LOCAL_MUSIC_MODEL table through greenDAO's AbstractDao, keyed by
 * a Long in _id. Two nullable text columns follow, then three NOT NULL integer columns. The
 * integers hold the entity's hidden flag, checked flag and sort order, stored under the column
 * names FAVORITE, IS_DOWN_SUCCESS and PROGRESS. bindValues writes these in column order,
 * readEntity reads them back in the same order, and updateKeyAfterInsert stores the row id an
 * insert produces. Any change to the mapping must be made in both bindValues overloads and both
 * readEntity overloads.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_MUSIC_MODEL".
 */
public class LocalMusicModelDao extends AbstractDao<com.ralroria.dilemu.model.LocalMusic, Long> {

    public static final String TABLENAME = "LOCAL_MUSIC_MODEL";

    /**
     * Properties of entity LocalMusic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow column order and only musicId is flagged as primary key; the favorite,
         * isDownSuccess and progress properties name the columns that hold the hidden flag, the
         * checked flag and the sort order.
         */
        public final static Property musicId = new Property(0, Long.class, "musicId", true, "_id");
        public final static Property title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property fileUrl = new Property(2, String.class, "fileUrl", false, "FILE_URL");
        public final static Property favorite = new Property(3, boolean.class, "favorite", false, "FAVORITE");
        public final static Property isDownSuccess = new Property(4, boolean.class, "isDownSuccess", false, "IS_DOWN_SUCCESS");
        public final static Property progress = new Property(5, int.class, "progress", false, "PROGRESS");
    }


    public LocalMusicModelDao(DaoConfig config) {
        super(config);
    }
    
    public LocalMusicModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are kept as INTEGER 0 or 1, and only title and fileUrl may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: musicId
                "\"TITLE\" TEXT," + // 1: title
                "\"FILE_URL\" TEXT," + // 2: fileUrl
                "\"FAVORITE\" INTEGER NOT NULL ," + // 3: favorite
                "\"IS_DOWN_SUCCESS\" INTEGER NOT NULL ," + // 4: isDownSuccess
                "\"PROGRESS\" INTEGER NOT NULL );"); // 5: progress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC_MODEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, com.ralroria.dilemu.model.LocalMusic entity) {
        // Clearing first lets a null id, title or file URL, which is left unbound, reach SQL as
        // NULL; the three NOT NULL columns are always bound.
        stmt.clearBindings();
 
        Long musicId = entity.getLocalMusicId();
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
        // Booleans are stored as 1 or 0; e.g. a hidden entity stores 1 in FAVORITE.
        stmt.bindLong(4, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(5, entity.isChecked() ? 1L: 0L);
        stmt.bindLong(6, entity.getSortOrder());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.ralroria.dilemu.model.LocalMusic entity) {
        // Mirrors the DatabaseStatement overload; both must bind the same fields to the same
        // indexes.
        stmt.clearBindings();
 
        Long musicId = entity.getLocalMusicId();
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
        stmt.bindLong(4, entity.isHidden() ? 1L : 0L);
        stmt.bindLong(5, entity.isChecked() ? 1L : 0L);
        stmt.bindLong(6, entity.getSortOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in _id is returned as null, meaning the row has no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public com.ralroria.dilemu.model.LocalMusic readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared with 0, so the 1 written by bindValues
        // gives true and 0 gives false; the nullable columns are checked with isNull before they
        // are read.
        com.ralroria.dilemu.model.LocalMusic entity = new com.ralroria.dilemu.model.LocalMusic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // musicId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileUrl
            cursor.getShort(offset + 3) != 0, // favorite
            cursor.getShort(offset + 4) != 0, // isDownSuccess
            cursor.getInt(offset + 5) // progress
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, com.ralroria.dilemu.model.LocalMusic entity, int offset) {
        // Refills an existing instance in the same order, with FAVORITE going into the hidden flag
        // and PROGRESS into the sort order.
        entity.setLocalMusicId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHidden(cursor.getShort(offset + 3) != 0);
        entity.setChecked(cursor.getShort(offset + 4) != 0);
        entity.setSortOrder(cursor.getInt(offset + 5));
    }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(com.ralroria.dilemu.model.LocalMusic entity, long rowId) {
        // Writes the id SQLite assigned back into the entity, so later updates and deletes find
        // its row.
        entity.setLocalMusicId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(com.ralroria.dilemu.model.LocalMusic entity) {
        if(entity != null) {
            return entity.getLocalMusicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(com.ralroria.dilemu.model.LocalMusic entity) {
        // The entity must not be null here; only getKey tolerates a null entity.
        return entity.getLocalMusicId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
