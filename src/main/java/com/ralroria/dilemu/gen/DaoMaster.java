/*
 * Defines the greenDAO schema at version 5. createAllTables issues one CREATE TABLE per DAO, and
 * the constructor registers each DAO class so the base class builds a DaoConfig for it. newSession
 * hands those configs to a new DaoSession, and OpenHelper ties table creation to the first open of
 * a new database file.
 */
package com.ralroria.dilemu.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; a stored database with a lower version goes
     * through the helper's upgrade path instead of onCreate.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        BehaviorDao.createTable(db, ifNotExists);
        BehaviorModelDao.createTable(db, ifNotExists);
        BehaviorTypeModelDao.createTable(db, ifNotExists);
        CenterDao.createTable(db, ifNotExists);
        ChildDao.createTable(db, ifNotExists);
        FamilyDao.createTable(db, ifNotExists);
        FamilyMemberDao.createTable(db, ifNotExists);
        FavoriteMusicModelDao.createTable(db, ifNotExists);
        HWeightDao.createTable(db, ifNotExists);
        ImageDao.createTable(db, ifNotExists);
        LocalMusicModelDao.createTable(db, ifNotExists);
        MusicListModelDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds an entry to daoConfigMap, which DaoSession reads by DAO class, so
        // every DAO that DaoSession builds must be registered here.
        registerDaoClass(BehaviorDao.class);
        registerDaoClass(BehaviorModelDao.class);
        registerDaoClass(BehaviorTypeModelDao.class);
        registerDaoClass(CenterDao.class);
        registerDaoClass(ChildDao.class);
        registerDaoClass(FamilyDao.class);
        registerDaoClass(FamilyMemberDao.class);
        registerDaoClass(FavoriteMusicModelDao.class);
        registerDaoClass(HWeightDao.class);
        registerDaoClass(ImageDao.class);
        registerDaoClass(LocalMusicModelDao.class);
        registerDaoClass(MusicListModelDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(UserDao.class);
    }

    /**
     * Defaults to a session-wide identity scope, so within one session a row loaded twice by key
     * comes back as the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * The chosen type is applied to every DAO config of the new session.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades
     * are left to the subclass.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a database with no tables yet; a
            // table that already existed would make the CREATE fail here.
            createAllTables(db, false);
        }
    }

}
