/*
 * Maps User entities to and from the USER SQLite table through greenDAO's AbstractDao, which calls
 * these hooks to insert, update, load and look up keys. Ten columns keep one order across
 * Properties, createTable, both bindValues versions and both readEntity versions, with userId as
 * the _id primary key. Nullable Long and String fields are bound only when present and are read
 * back as null from NULL columns. The int fields gender and registerType are always bound and
 * always read. After an insert, updateKeyAfterInsert writes the rowid SQLite assigned into userId.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in "_id". Every ordinal here must equal the
         * column's position in createTable and its offset in readEntity.
         */
        public final static Property userId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property userName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property avatarUrl = new Property(2, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property bindPhone = new Property(4, String.class, "bindPhone", false, "BIND_PHONE");
        public final static Property userToken = new Property(5, String.class, "userToken", false, "USER_TOKEN");
        /**
         * gender and registerType are primitive ints, so their columns are INTEGER NOT NULL and
         * are always bound; every other field is nullable.
         */
        public final static Property gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property birthday = new Property(7, String.class, "birthday", false, "BIRTHDAY");
        public final static Property registerType = new Property(8, int.class, "registerType", false, "REGISTER_TYPE");
        public final static Property inviteCode = new Property(9, String.class, "inviteCode", false, "INVITE_CODE");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run on a database that already holds the table without raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases the SQLite rowid, so inserting a User whose userId is
        // null gets the next free rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"AVATAR_URL\" TEXT," + // 2: avatarUrl
                "\"PHONE\" TEXT," + // 3: phone
                "\"BIND_PHONE\" TEXT," + // 4: bindPhone
                "\"USER_TOKEN\" TEXT," + // 5: userToken
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"BIRTHDAY\" TEXT," + // 7: birthday
                "\"REGISTER_TYPE\" INTEGER NOT NULL ," + // 8: registerType
                "\"INVITE_CODE\" TEXT);"); // 9: inviteCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Sets all ten parameters back to NULL first, so a reused statement does not keep the
        // previous user's string values in the slots skipped below.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        // A null userId is left unbound (NULL), so SQLite assigns the key on insert.
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String bindPhone = entity.getBindPhone();
        if (bindPhone != null) {
            stmt.bindString(5, bindPhone);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(6, userToken);
        }
        // Bound unconditionally because the int cannot be null and the column is NOT NULL.
        stmt.bindLong(7, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }
        // registerType is bound unconditionally, like gender, at parameter 9.
        stmt.bindLong(9, entity.getRegisterType());
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            // Parameter 10 is the last column; parameter indices run one above the Properties
            // ordinals (ordinal 9 is parameter 10).
            stmt.bindString(10, inviteCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // The same binding for Android's SQLiteStatement; the order of the ten parameters must
        // stay identical to the DatabaseStatement version.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(3, avatarUrl);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
 
        String bindPhone = entity.getBindPhone();
        if (bindPhone != null) {
            stmt.bindString(5, bindPhone);
        }
 
        String userToken = entity.getUserToken();
        if (userToken != null) {
            stmt.bindString(6, userToken);
        }
        stmt.bindLong(7, entity.getGender());
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(8, birthday);
        }
        stmt.bindLong(9, entity.getRegisterType());
 
        String inviteCode = entity.getInviteCode();
        if (inviteCode != null) {
            stmt.bindString(10, inviteCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; a NULL there means no key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Columns are read from offset upward in Properties order. For example, with offset 10,
        // userId comes from column 10, gender from 16 and inviteCode from 19.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatarUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bindPhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userToken
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // birthday
            cursor.getInt(offset + 8), // registerType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // inviteCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatarUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBindPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt is read without a NULL check because the column is declared NOT NULL.
        entity.setGender(cursor.getInt(offset + 6));
        entity.setBirthday(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRegisterType(cursor.getInt(offset + 8));
        entity.setInviteCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The rowid of the new row is also its _id, so it becomes the entity's userId.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Reads the id without checking entity, so entity must be non-null; false means the user
        // has not been stored with a key.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells AbstractDao that a User can be changed through its setters, as the in-place
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
