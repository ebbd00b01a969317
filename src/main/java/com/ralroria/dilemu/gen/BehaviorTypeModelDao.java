/*
 * Maps BehaviorTypeModel entities to the BEHAVIOR_TYPE_MODEL table for greenDAO. createTable and
 * dropTable manage the table, and the two bindValues methods write an entity into a statement.
 * readKey and the two readEntity methods rebuild an entity from a cursor row. The Property
 * ordinals fix the column order: each bind position is the ordinal plus one, and each cursor
 * position is the offset plus the ordinal, so all of these must change together. An insert with no
 * id gets a row id from SQLite, which is copied back into the entity.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.BehaviorTypeModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BEHAVIOR_TYPE_MODEL".
 */
public class BehaviorTypeModelDao extends AbstractDao<BehaviorTypeModel, Long> {

    public static final String TABLENAME = "BEHAVIOR_TYPE_MODEL";

    /**
     * Properties of entity BehaviorTypeModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java constant is behaviorTypeId, but the property name is typeId, read and written
         * through getTypeId and setTypeId, and the column is BEHAVIOR_TYPE_ID.
         */
        public final static Property behaviorTypeId = new Property(1, long.class, "typeId", false, "BEHAVIOR_TYPE_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property iconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        /**
         * A boolean stored as INTEGER: 1 for true and 0 for false.
         */
        public final static Property selected = new Property(4, boolean.class, "selected", false, "SELECTED");
        public final static Property description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property imageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
    }


    public BehaviorTypeModelDao(DaoConfig config) {
        super(config);
    }
    
    public BehaviorTypeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BEHAVIOR_TYPE_ID and SELECTED are NOT NULL because their fields are primitives; the
        // other columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BEHAVIOR_TYPE_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BEHAVIOR_TYPE_ID\" INTEGER NOT NULL ," + // 1: typeId
                "\"NAME\" TEXT," + // 2: name
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"SELECTED\" INTEGER NOT NULL ," + // 4: selected
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"IMAGE_URL\" TEXT);"); // 6: imageUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEHAVIOR_TYPE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BehaviorTypeModel entity) {
        // Null fields are skipped rather than bound, so clearing first keeps the previous entity's
        // values out of those positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // typeId is a primitive, so it is bound at position 2 with no null check.
        stmt.bindLong(2, entity.getTypeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        // A selected value of true binds 1L and false binds 0L.
        stmt.bindLong(5, entity.isSelected() ? 1L: 0L);
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            // imageUrl is ordinal 6, so it binds at 7.
            stmt.bindString(7, imageUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BehaviorTypeModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTypeId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.isSelected() ? 1L: 0L);
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the entity's starting offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BehaviorTypeModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + 0 to offset + 6. typeId and selected skip the isNull
        // check because their columns are NOT NULL, and selected is true for any nonzero short.
        BehaviorTypeModel entity = new BehaviorTypeModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // typeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.getShort(offset + 4) != 0, // selected
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // imageUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BehaviorTypeModel entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any nonzero value reads as true, matching the constructor call above.
        entity.setSelected(cursor.getShort(offset + 4) != 0);
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BehaviorTypeModel entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it can later be updated or deleted
        // by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BehaviorTypeModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BehaviorTypeModel entity) {
        // True once the entity has an id, whether set by the caller or copied back after an
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this DAO may be written back with update calls.
        return true;
    }
    
}
