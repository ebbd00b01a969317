/*
 * Maps BehaviorModel entities to the BEHAVIOR_MODEL table for greenDAO, with columns for id,
 * detailUrl, typeId, imageUrl, name and text. Each column's place is fixed by its Property
 * ordinal. The ordinal plus one is its bind position in bindValues, and the cursor offset plus the
 * ordinal is where readEntity finds it. So createTable, both bindValues and both readEntity
 * methods must keep the same order. queryByTypeId returns the rows whose typeId equals a Behavior
 * id, through a query built once and reused.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.BehaviorModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "BEHAVIOR_MODEL".
 */
public class BehaviorModelDao extends AbstractDao<BehaviorModel, Long> {

    public static final String TABLENAME = "BEHAVIOR_MODEL";

    /**
     * Properties of entity BehaviorModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property detailUrl = new Property(1, String.class, "detailUrl", false, "DETAIL_URL");
        /**
         * typeId is a primitive long, so its column is NOT NULL and it is always bound, with no
         * null check.
         */
        public final static Property typeId = new Property(2, long.class, "typeId", false, "TYPE_ID");
        public final static Property imageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property text = new Property(5, String.class, "text", false, "TEXT");
    }

    /**
     * Built on the first queryByTypeId call and kept for the life of the DAO.
     */
    private Query<BehaviorModel> behavior_BehaviorModelsQuery;


    public BehaviorModelDao(DaoConfig config) {
        super(config);
    }
    
    public BehaviorModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TYPE_ID is NOT NULL; the text columns accept NULL for null fields.
        db.execSQL("CREATE TABLE " + constraint + "\"BEHAVIOR_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DETAIL_URL\" TEXT," + // 1: detailUrl
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 2: typeId
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"NAME\" TEXT," + // 4: name
                "\"TEXT\" TEXT);"); // 5: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BEHAVIOR_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BehaviorModel entity) {
        // Clearing first matters because null fields are skipped; without it, a skipped position
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            // The bind position is the Property ordinal plus one: detailUrl is ordinal 1 and binds
            // at 2.
            stmt.bindString(2, detailUrl);
        }
        // Bound unconditionally, since the primitive cannot be null.
        stmt.bindLong(3, entity.getTypeId());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
    }

    /**
     * Same steps as the DatabaseStatement version above, for a plain SQLiteStatement; the two must
     * bind identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BehaviorModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(2, detailUrl);
        }
        stmt.bindLong(3, entity.getTypeId());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(6, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BehaviorModel readEntity(Cursor cursor, int offset) {
        // Columns are read from offset + 0 to offset + 5 in column order. typeId has no isNull
        // check because TYPE_ID is NOT NULL and the field is a primitive.
        BehaviorModel entity = new BehaviorModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // detailUrl
            cursor.getLong(offset + 2), // typeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // text
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BehaviorModel entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDetailUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeId(cursor.getLong(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BehaviorModel entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BehaviorModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BehaviorModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Resolves the to-many relation Behavior.getBehaviorModels: the rows whose typeId is the given
     * Behavior id.
     */
    public List<BehaviorModel> queryByTypeId(Long typeId) {
        // The lock covers only the lazy build, so two threads cannot build the cached query at
        // once.
        synchronized (this) {
            if (behavior_BehaviorModelsQuery == null) {
                QueryBuilder<BehaviorModel> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real typeId is set on each call below.
                queryBuilder.where(Properties.typeId.eq(null));
                behavior_BehaviorModelsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change a query running on another thread.
        Query<BehaviorModel> query = behavior_BehaviorModelsQuery.forCurrentThread();
        query.setParameter(0, typeId);
        // Runs the query; a typeId with no matching rows gives an empty list.
        return query.list();
    }

}
