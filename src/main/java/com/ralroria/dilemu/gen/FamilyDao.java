/*
 * Maps Family objects to the FAMILY table. Unlike CenterDao and ChildDao, it gives each entity it
 * attaches a reference to the session, so that entity can reach the other DAOs. Every non-key
 * column is NOT NULL, so bindValues binds all of them unconditionally and readEntity reads them
 * without null checks. Insert, load and update follow the same column order across the SQL,
 * Properties, bind indexes and cursor offsets.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.Family;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAMILY".
 */
public class FamilyDao extends AbstractDao<Family, Long> {

    public static final String TABLENAME = "FAMILY";

    /**
     * Properties of entity Family.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These constants are capitalized, unlike those in CenterDao and ChildDao, so queries
         * refer to FamilyDao.Properties.Id rather than .id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsCreator = new Property(1, boolean.class, "isCreator", false, "IS_CREATOR");
        public final static Property TimelineCount = new Property(2, int.class, "timelineCount", false, "TIMELINE_COUNT");
        public final static Property LastUpdateTime = new Property(3, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property CreateMemberDbId = new Property(4, long.class, "createMemberDbId", false, "CREATE_MEMBER_DB_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes that null on to the entity.
     */
    private DaoSession daoSession;


    public FamilyDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_CREATOR\" INTEGER NOT NULL ," + // 1: isCreator
                "\"TIMELINE_COUNT\" INTEGER NOT NULL ," + // 2: timelineCount
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL ," + // 3: lastUpdateTime
                "\"CREATE_MEMBER_DB_ID\" INTEGER NOT NULL );"); // 4: createMemberDbId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Family entity) {
        // Clearing keeps a previous entity's id from staying bound when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The boolean is stored as an integer: true binds 1 and false binds 0.
        stmt.bindLong(2, entity.isCreator() ? 1L: 0L);
        // TIMELINE_COUNT, LAST_UPDATE_TIME and CREATE_MEMBER_DB_ID bind at indexes 3, 4 and 5, one
        // past their ordinals 2, 3 and 4.
        stmt.bindLong(3, entity.getTimelineCount());
        stmt.bindLong(4, entity.getLastUpdateTime());
        stmt.bindLong(5, entity.getCreateMemberDbId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Family entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.isCreator() ? 1L: 0L);
        stmt.bindLong(3, entity.getTimelineCount());
        stmt.bindLong(4, entity.getLastUpdateTime());
        stmt.bindLong(5, entity.getCreateMemberDbId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Family readEntity(Cursor cursor, int offset) {
        // Read in column order. IS_CREATOR is read with getShort and compared with zero, so a
        // stored 1 gives true and 0 gives false, which undoes the 1/0 mapping in bindValues.
        Family entity = new Family(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isCreator
            cursor.getInt(offset + 2), // timelineCount
            cursor.getLong(offset + 3), // lastUpdateTime
            cursor.getLong(offset + 4) // createMemberDbId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Family entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets and boolean mapping as
        // the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreator(cursor.getShort(offset + 1) != 0);
        entity.setTimelineCount(cursor.getInt(offset + 2));
        entity.setLastUpdateTime(cursor.getLong(offset + 3));
        entity.setCreateMemberDbId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Family entity, long rowId) {
        // When the id was null, the rowid that SQLite chose is written back so the entity can be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Family entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Family entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Keeps the base attach behaviour, then gives the entity the session so its relation getters
     * can query other DAOs.
     */
    @Override
    protected final void attachEntity(Family entity) {
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

}
