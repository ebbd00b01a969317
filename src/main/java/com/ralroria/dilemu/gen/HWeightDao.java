/*
 * Maps HWeight objects to rows of the HWEIGHT table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the two bindValues overloads write an entity's nine values into
 * statement parameters 1 to 9, and the readEntity overloads read them back from a cursor starting
 * at a given column offset. Column position, Property ordinal, bind index minus one and cursor
 * offset must all agree, so adding or moving a column means changing every one of these places
 * together. The table has no primary key: the key type is Void and every key method answers null
 * or false.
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
 * DAO for table "HWEIGHT".
 */
public class HWeightDao extends AbstractDao<com.ralroria.dilemu.model.HWeight, Void> {

    /**
     * The same name appears, quoted, in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "HWEIGHT";

    /**
     * Properties of entity HWeight.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 follow the column order of createTable, and the false argument marks
         * that no property is the primary key.
         */
        public final static Property type = new Property(0, int.class, "type", false, "TYPE");
        public final static Property age = new Property(1, int.class, "age", false, "AGE");
        public final static Property subSd3 = new Property(2, float.class, "subSD3", false, "SUB_SD3");
        public final static Property subSd2 = new Property(3, float.class, "subSD2", false, "SUB_SD2");
        public final static Property subSd1 = new Property(4, float.class, "subSD1", false, "SUB_SD1");
        public final static Property sd0 = new Property(5, float.class, "sd0", false, "SD0");
        public final static Property addSd1 = new Property(6, float.class, "addSD1", false, "ADD_SD1");
        public final static Property addSd2 = new Property(7, float.class, "addSD2", false, "ADD_SD2");
        public final static Property addSd3 = new Property(8, float.class, "addSD3", false, "ADD_SD3");
    }


    public HWeightDao(DaoConfig config) {
        super(config);
    }
    
    public HWeightDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix turns a repeated create into a no-op; with false, an
        // existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HWEIGHT\" (" +
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"AGE\" INTEGER NOT NULL ," + // 1: age
                "\"SUB_SD3\" REAL NOT NULL ," + // 2: subSD3
                "\"SUB_SD2\" REAL NOT NULL ," + // 3: subSD2
                "\"SUB_SD1\" REAL NOT NULL ," + // 4: subSD1
                "\"SD0\" REAL NOT NULL ," + // 5: sd0
                "\"ADD_SD1\" REAL NOT NULL ," + // 6: addSD1
                "\"ADD_SD2\" REAL NOT NULL ," + // 7: addSD2
                "\"ADD_SD3\" REAL NOT NULL );"); // 8: addSD3
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HWEIGHT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, com.ralroria.dilemu.model.HWeight entity) {
        // Clearing first drops values left from the statement's last use; all nine columns are NOT
        // NULL, so every one is then bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
        stmt.bindLong(2, entity.getAge());
        // Floats are widened to double for binding and narrowed back with getFloat in readEntity;
        // a float survives that round trip unchanged, e.g. 3.5f is stored as 3.5 and reads back as
        // 3.5f.
        stmt.bindDouble(3, entity.getSubSd3());
        stmt.bindDouble(4, entity.getSubSd2());
        stmt.bindDouble(5, entity.getSubSd1());
        stmt.bindDouble(6, entity.getSd0());
        stmt.bindDouble(7, entity.getAddSd1());
        stmt.bindDouble(8, entity.getAddSd2());
        stmt.bindDouble(9, entity.getAddSd3());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, com.ralroria.dilemu.model.HWeight entity) {
        // Same bindings as the DatabaseStatement overload, for the platform statement type; the
        // two must stay identical or rows written by one path will differ from those written by
        // the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
        stmt.bindLong(2, entity.getAge());
        stmt.bindDouble(3, entity.getSubSd3());
        stmt.bindDouble(4, entity.getSubSd2());
        stmt.bindDouble(5, entity.getSubSd1());
        stmt.bindDouble(6, entity.getSd0());
        stmt.bindDouble(7, entity.getAddSd1());
        stmt.bindDouble(8, entity.getAddSd2());
        stmt.bindDouble(9, entity.getAddSd3());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read at offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public com.ralroria.dilemu.model.HWeight readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset: with offset 0, AGE is column 1 and ADD_SD3 is
        // column 8, and a nonzero offset lets these nine columns sit after others in the same
        // cursor.
        com.ralroria.dilemu.model.HWeight entity = new com.ralroria.dilemu.model.HWeight(
            cursor.getInt(offset + 0), // type
            cursor.getInt(offset + 1), // age
            cursor.getFloat(offset + 2), // subSd3
            cursor.getFloat(offset + 3), // subSd2
            cursor.getFloat(offset + 4), // subSd1
            cursor.getFloat(offset + 5), // sd0
            cursor.getFloat(offset + 6), // addSd1
            cursor.getFloat(offset + 7), // addSd2
            cursor.getFloat(offset + 8) // addSd3
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, com.ralroria.dilemu.model.HWeight entity, int offset) {
        // Overwrites every field of an existing instance instead of allocating one, in the same
        // column order as the constructor call above.
        entity.setType(cursor.getInt(offset + 0));
        entity.setAge(cursor.getInt(offset + 1));
        entity.setSubSd3(cursor.getFloat(offset + 2));
        entity.setSubSd2(cursor.getFloat(offset + 3));
        entity.setSubSd1(cursor.getFloat(offset + 4));
        entity.setSd0(cursor.getFloat(offset + 5));
        entity.setAddSd1(cursor.getFloat(offset + 6));
        entity.setAddSd2(cursor.getFloat(offset + 7));
        entity.setAddSd3(cursor.getFloat(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(com.ralroria.dilemu.model.HWeight entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(com.ralroria.dilemu.model.HWeight entity) {
        // Returns null for every entity because rows have no key column.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(com.ralroria.dilemu.model.HWeight entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
