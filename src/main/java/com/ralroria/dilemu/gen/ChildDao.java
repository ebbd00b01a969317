/*
 * Maps Child objects to the six-column CHILD table and answers the per-user child lookup that
 * backs Family's children. The schema SQL, the Properties ordinals, the bind indexes (ordinal plus
 * one) and the cursor offsets (ordinal) all follow one column order. queryByUserId builds a single
 * shared Query the first time it is called, then gives each calling thread its own copy with the
 * user id filled in.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.Child;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "CHILD".
 */
public class ChildDao extends AbstractDao<Child, Long> {

    public static final String TABLENAME = "CHILD";

    /**
     * Properties of entity Child.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * userId and gender are primitive properties with NOT NULL columns, so bindValues always
         * binds them and readEntity reads them without an isNull check.
         */
        public final static Property userId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property avatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(5, String.class, "birthday", false, "BIRTHDAY");
    }

    /**
     * Null until the first queryByUserId call, then reused by every later call; built under this
     * DAO's monitor.
     */
    private Query<Child> family_ChildrenQuery;


    public ChildDao(DaoConfig config) {
        super(config);
    }
    
    public ChildDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHILD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR_URL\" TEXT," + // 3: avatarUrl
                "\"GENDER\" INTEGER NOT NULL ," + // 4: gender
                "\"BIRTHDAY\" TEXT);"); // 5: birthday
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHILD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Child entity) {
        // Clearing keeps an earlier entity's name, avatarUrl or birthday from staying bound when
        // this entity's value is null and its bind is skipped.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: userId is ordinal 1 and binds at 2, and gender
        // is ordinal 4 and binds at 5.
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        stmt.bindLong(5, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Child entity) {
        // Same bindings as the DatabaseStatement overload, for the raw Android statement type; the
        // two must be kept in step whenever a column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        stmt.bindLong(5, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(6, birthday);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Child readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. Nullable TEXT columns turn NULL into
        // null, while USER_ID and GENDER are read directly because the schema forbids NULL there.
        Child entity = new Child(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.getInt(offset + 4), // gender
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // birthday
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Child entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Child entity, long rowId) {
        // Copies the rowid that SQLite assigned for a null id back into the entity, so its key
        // matches the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Child entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Child entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Resolves the to-many relation Family.getChildren, which joins on the children's userId.
     */
    public List<Child> queryByUserId(Long userId) {
        // Only the lazy build is locked, so two threads making their first call at the same time
        // still create just one shared Query.
        synchronized (this) {
            if (family_ChildrenQuery == null) {
                QueryBuilder<Child> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter replaces on every
                // call.
                queryBuilder.where(Properties.userId.eq(null));
                family_ChildrenQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy tied to the calling thread, so setting the parameter
        // here does not disturb the same query running on another thread. For userId 42 the list
        // holds every CHILD row with USER_ID = 42, and it is empty if there are none.
        Query<Child> query = family_ChildrenQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
