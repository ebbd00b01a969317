/*
 * Maps Behavior entities to the one-column BEHAVIOR table for greenDAO. createTable and dropTable
 * manage the table, and bindValues writes an entity's id into a statement. readKey and readEntity
 * rebuild ids and entities from cursor rows. After an insert, the row id SQLite assigned is
 * written back into the entity, and attachEntity hands each attached entity the DaoSession.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.Behavior;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BEHAVIOR".
 */
public class BehaviorDao extends AbstractDao<Behavior, Long> {

    public static final String TABLENAME = "BEHAVIOR";

    /**
     * Properties of entity Behavior.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes null on.
     */
    private DaoSession daoSession;


    public BehaviorDao(DaoConfig config) {
        super(config);
    }
    
    public BehaviorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite rowid, so a row inserted without an id gets a
        // fresh one.
        db.execSQL("CREATE TABLE " + constraint + "\"BEHAVIOR\" (" +
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEHAVIOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Behavior entity) {
        // Clears the previous entity's values first, so a null id stays unbound and goes in as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Behavior entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Behavior readEntity(Cursor cursor, int offset) {
        Behavior entity = new Behavior(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Behavior entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Behavior entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Behavior entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Behavior entity) {
        // An entity whose id is still null has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(Behavior entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

}
