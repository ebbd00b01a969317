/*
 * Maps FavoriteMusicModel entities to and from the FAVORITE_MUSIC_MODEL SQLite table through
 * greenDAO's AbstractDao, which calls these hooks when it inserts, updates, loads and looks up
 * keys. Properties, createTable, bindValues and readEntity all share one column order: _id, NAME,
 * MUSIC_URL, FAVORITE. bindValues writes an entity into a prepared statement with 1-based
 * parameter indices, and readEntity reads a row back from 0-based cursor columns starting at
 * offset. After an insert, updateKeyAfterInsert copies the new row id into the entity, so an
 * entity saved with a null id gets its key from SQLite.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.FavoriteMusicModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_MUSIC_MODEL".
 */
public class FavoriteMusicModelDao extends AbstractDao<FavoriteMusicModel, Long> {

    public static final String TABLENAME = "FAVORITE_MUSIC_MODEL";

    /**
     * Properties of entity FavoriteMusicModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag) and is stored in "_id". Each ordinal must
         * match its column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property musicUrl = new Property(2, String.class, "musicUrl", false, "MUSIC_URL");
        /**
         * A primitive boolean, so it can never be null; it is stored in an INTEGER NOT NULL column
         * as 1 or 0.
         */
        public final static Property favorite = new Property(3, boolean.class, "favorite", false, "FAVORITE");
    }


    public FavoriteMusicModelDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteMusicModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, "INTEGER PRIMARY KEY" makes _id an alias of the rowid, so an insert with a
        // NULL _id gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_MUSIC_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MUSIC_URL\" TEXT," + // 2: musicUrl
                "\"FAVORITE\" INTEGER NOT NULL );"); // 3: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_MUSIC_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteMusicModel entity) {
        // Resets every parameter to NULL first, so a reused statement does not carry the previous
        // entity's values into the slots skipped below for null fields.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound (NULL), so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String musicUrl = entity.getMusicUrl();
        if (musicUrl != null) {
            stmt.bindString(3, musicUrl);
        }
        // The boolean is always bound, as 1 or 0; readEntity reads any nonzero value as true.
        stmt.bindLong(4, entity.isFavorite() ? 1L: 0L);
    }

    /**
     * The same binding for Android's own SQLiteStatement; its parameter order must stay identical
     * to the DatabaseStatement version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteMusicModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String musicUrl = entity.getMusicUrl();
        if (musicUrl != null) {
            stmt.bindString(3, musicUrl);
        }
        stmt.bindLong(4, entity.isFavorite() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, at offset + 0; a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FavoriteMusicModel readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor. For example, with offset 4,
        // id is read from column 4, name from 5, musicUrl from 6 and favorite from 7.
        FavoriteMusicModel entity = new FavoriteMusicModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // musicUrl
            cursor.getShort(offset + 3) != 0 // favorite
        );
        return entity;
    }
     
    /**
     * Overwrites an existing entity in place from the row, using the same column mapping as the
     * constructor form above.
     */
    @Override
    public void readEntity(Cursor cursor, FavoriteMusicModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMusicUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFavorite(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FavoriteMusicModel entity, long rowId) {
        // rowId is the row SQLite just inserted, which equals _id because of the INTEGER PRIMARY
        // KEY alias.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FavoriteMusicModel entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteMusicModel entity) {
        // Reads the id without a null check, so entity must be non-null; false means the entity
        // has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that this entity can be changed through its setters, as
        // readEntity(cursor, entity, offset) and updateKeyAfterInsert do.
        return true;
    }
    
}
