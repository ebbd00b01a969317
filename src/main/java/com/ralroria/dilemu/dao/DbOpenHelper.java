/*
 * Opens the greenDAO database and, on a schema upgrade, recreates any missing tables and then
 * applies migrations keyed by version number. Migrations are registered in a sorted map when the
 * helper is constructed. onUpgrade builds the set of every version after the old one up to and
 * including the new one, and runs the registered migration for each in ascending order.
 */
package com.ralroria.dilemu.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralroria.dilemu.gen.BehaviorModelDao;
import com.ralroria.dilemu.gen.BehaviorTypeModelDao;
import com.ralroria.dilemu.gen.DaoMaster;
import com.ralroria.dilemu.gen.UserDao;
import com.ralroria.dilemu.lib.log.Logger;

import org.greenrobot.greendao.database.Database;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

class DbOpenHelper extends DaoMaster.OpenHelper {

    private SortedMap<Integer,Migration> migrations=new TreeMap<Integer, Migration>();

    DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        registerMigrations();
    }

    DbOpenHelper(Context context,String name){
        this(context,name,null);
    }

    // Upgrade hook: recreates missing tables, then runs every migration between the two versions.
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        Logger.debug("oldVersion:%d,newVersion:%d",oldVersion,newVersion);
        DaoMaster.createAllTables(db, true);
        // A TreeSet keeps the versions ascending; for example oldVersion 3 and newVersion 5 give
        // {4, 5}, so V4Migration runs before V5Migration.
        Set<Integer> allMigrations=new TreeSet<Integer>();
        for (int version = oldVersion+1; version <= newVersion; version++) {
            allMigrations.add(version);
        }

        runMigrations(db,allMigrations);
        // The map is emptied afterwards, so a later onUpgrade on the same helper instance finds no
        // migrations to run.
        migrations.clear();
    }

    private void registerMigrations(){
        migrations.put(4,new V4Migration());
        migrations.put(5,new V5Migration());
    }

    private void runMigrations(Database db,Set<Integer> migrationsToRun){
       Logger.debug("executeMigrations.size="+migrationsToRun.size());
        for(Integer version:migrationsToRun){
            Logger.debug("version:"+version);
            // Versions with no registered migration, such as 2 or 3, are skipped.
            if(migrations.get(version) != null){
                migrations.get(version).migrate(db);
            }
        }
    }

    interface Migration{
        public void migrate(Database db);
    }

    private class  V5Migration implements Migration{
        @Override
        public void migrate(Database db) {
            Logger.debug("V5Migration");
            // Dropping and recreating the user table discards all of its stored rows.
            UserDao.dropTable(db, true);
            UserDao.createTable(db, true);
        }
    }

    private class V4Migration implements Migration{

        @Override
        public void migrate(Database db) {
            Logger.debug("V4Migration");
            // Both behavior tables are rebuilt empty, so cached types and behaviors must be
            // fetched and saved again.
            BehaviorModelDao.dropTable(db, true);
            BehaviorModelDao.createTable(db, true);
            BehaviorTypeModelDao.dropTable(db, true);
            BehaviorTypeModelDao.createTable(db, true);
        }
    }




}
