/*
 * Maps FamilyMember objects to the eight-column FAMILY_MEMBER table and answers the lookup of one
 * family's members. Properties ordinals, the CREATE statement, the bind indexes (ordinal plus one)
 * and the cursor offsets (ordinal) share one column order, so any column change must touch all
 * four. queryByFamilyId builds a single shared Query on first use and runs a thread-local copy of
 * it with the family id set.
 */
package com.ralroria.dilemu.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralroria.dilemu.model.FamilyMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "FAMILY_MEMBER".
 */
public class FamilyMemberDao extends AbstractDao<FamilyMember, Long> {

    public static final String TABLENAME = "FAMILY_MEMBER";

    /**
     * Properties of entity FamilyMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * memberId, role, authority and familyId are primitive properties with NOT NULL columns.
         * Only name, avatarUrl and roleName may hold NULL, and only those are skipped when
         * binding.
         */
        public final static Property MemberId = new Property(1, long.class, "memberId", false, "MEMBER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property AvatarUrl = new Property(3, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property Role = new Property(4, int.class, "role", false, "ROLE");
        public final static Property RoleName = new Property(5, String.class, "roleName", false, "ROLE_NAME");
        public final static Property Authority = new Property(6, int.class, "authority", false, "AUTHORITY");
        /**
         * Holds the id of the owning Family row, and is the column queryByFamilyId filters on.
         */
        public final static Property FamilyId = new Property(7, long.class, "familyId", false, "FAMILY_ID");
    }

    /**
     * Null until the first queryByFamilyId call, then shared by every thread; built under this
     * DAO's monitor.
     */
    private Query<FamilyMember> family_MembersQuery;


    public FamilyMemberDao(DaoConfig config) {
        super(config);
    }
    
    public FamilyMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAMILY_MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MEMBER_ID\" INTEGER NOT NULL ," + // 1: memberId
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR_URL\" TEXT," + // 3: avatarUrl
                "\"ROLE\" INTEGER NOT NULL ," + // 4: role
                "\"ROLE_NAME\" TEXT," + // 5: roleName
                "\"AUTHORITY\" INTEGER NOT NULL ," + // 6: authority
                "\"FAMILY_ID\" INTEGER NOT NULL );"); // 7: familyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAMILY_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FamilyMember entity) {
        // Clearing matters because a skipped bind for a null text field must leave NULL, not the
        // value from the last entity bound to this reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the ordinal plus one: memberId is ordinal 1 and binds at 2, and
        // familyId is ordinal 7 and binds at 8.
        stmt.bindLong(2, entity.getMemberId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        stmt.bindLong(5, entity.getRole());
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(6, roleName);
        }
        stmt.bindLong(7, entity.getAuthority());
        stmt.bindLong(8, entity.getFamilyId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FamilyMember entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement; the two must stay
        // identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMemberId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(4, avatarUrl);
        }
        stmt.bindLong(5, entity.getRole());
 
        String roleName = entity.getRoleName();
        if (roleName != null) {
            stmt.bindString(6, roleName);
        }
        stmt.bindLong(7, entity.getAuthority());
        stmt.bindLong(8, entity.getFamilyId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FamilyMember readEntity(Cursor cursor, int offset) {
        // Arguments follow offsets offset+0 through offset+7. The offset lets these columns start
        // part-way along a wider cursor row instead of at column 0.
        FamilyMember entity = new FamilyMember(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // memberId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatarUrl
            cursor.getInt(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roleName
            cursor.getInt(offset + 6), // authority
            cursor.getLong(offset + 7) // familyId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FamilyMember entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatarUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.getInt(offset + 4));
        entity.setRoleName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthority(cursor.getInt(offset + 6));
        entity.setFamilyId(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FamilyMember entity, long rowId) {
        // Writes the rowid that SQLite generated for a null id into the entity, so its key matches
        // the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FamilyMember entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FamilyMember entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Resolves the to-many relation Family.getMembers: the members whose familyId is the given
     * Family id.
     */
    public List<FamilyMember> queryByFamilyId(Long familyId) {
        // Only the lazy build is locked, so concurrent first calls still produce a single Query.
        synchronized (this) {
            if (family_MembersQuery == null) {
                QueryBuilder<FamilyMember> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its real value comes from setParameter on
                // each call.
                queryBuilder.where(Properties.FamilyId.eq(null));
                family_MembersQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own Query copy, so setting familyId here cannot mix with another
        // thread's call. For familyId 3 the result holds every FAMILY_MEMBER row whose FAMILY_ID
        // is 3, and it is empty if there are none.
        Query<FamilyMember> query = family_MembersQuery.forCurrentThread();
        query.setParameter(0, familyId);
        return query.list();
    }

}
