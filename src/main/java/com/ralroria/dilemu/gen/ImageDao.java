/*
 * Maps Image objects to the IMAGE table through greenDAO's AbstractDao, with a Long key in the _id
 * column and an optional text PATH column. bindValues writes the entity into a statement and
 * leaves null fields unbound. After an insert, updateKeyAfterInsert copies the new row id back
 * into the entity, and getKey, hasKey and readKey expose that id. The PATH column is filled from
 * the entity's image name and read back into it.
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
 * DAO for table "IMAGE".
 */
public class ImageDao extends AbstractDao<com.ralroria.dilemu.model.Image, Long> {

    public static final String TABLENAME = "IMAGE";

    /**
     * Properties of entity Image.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks imageId as the primary key; its column is named _id rather than
         * after the property.
         */
        public final static Property imageId = new Property(0, Long.class, "imageId", true, "_id");
        public final static Property path = new Property(1, String.class, "path", false, "PATH");
    }


    public ImageDao(DaoConfig config) {
        super(config);
    }
    
    public ImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so an insert
        // with no id bound gets a new id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: imageId
                "\"PATH\" TEXT);"); // 1: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, com.ralroria.dilemu.model.Image entity) {
        // A null id or path is simply not bound, so clearing first makes it go in as SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(1, imageId);
        }
 
        String path = entity.getImageName();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.ralroria.dilemu.model.Image entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; both must bind
        // the same values to the same indexes.
        stmt.clearBindings();
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(1, imageId);
        }
 
        String path = entity.getImageName();
        if (path != null) {
            stmt.bindString(2, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL id as null rather than reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public com.ralroria.dilemu.model.Image readEntity(Cursor cursor, int offset) {
        com.ralroria.dilemu.model.Image entity = new com.ralroria.dilemu.model.Image(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // imageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // path
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, com.ralroria.dilemu.model.Image entity, int offset) {
        entity.setImageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(com.ralroria.dilemu.model.Image entity, long rowId) {
        // Stores the rowid SQLite assigned, so the entity can later be updated or deleted by its
        // key.
        entity.setImageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(com.ralroria.dilemu.model.Image entity) {
        if(entity != null) {
            return entity.getImageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(com.ralroria.dilemu.model.Image entity) {
        // Dereferences the entity, so it must not be null here; getKey, by contrast, returns null
        // for a null entity.
        return entity.getImageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
