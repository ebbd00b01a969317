/*
 * Lazily creates one shared DaoManager that opens the "DiLeMu2.db" database through DbOpenHelper
 * and hands a single DaoSession to the store classes. init must run before getDaoSession or
 * getDaoMaster, which return null until then.
 */
package com.ralroria.dilemu.dao;

import android.content.Context;

import com.ralroria.dilemu.gen.DaoMaster;
import com.ralroria.dilemu.gen.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager {

    private  static  DaoManager instance;

    private DaoSession daoSession;

    private DaoMaster daoMaster;

    private DaoManager(){}

    public static DaoManager getInstance(){
        if(instance==null){
            synchronized(DaoManager.class){
                if(instance==null){
                    instance=new DaoManager();
                }
            }
        }
        return  instance;
    }

    public void init(Context context){
        // Opening the writable database is the step that runs DbOpenHelper's onUpgrade when the
        // stored schema version is older than the current one.
        Database db  = new DbOpenHelper(context,"DiLeMu2.db").getWritableDb();
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

    }

    public DaoSession getDaoSession(){
        return daoSession;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }
}
