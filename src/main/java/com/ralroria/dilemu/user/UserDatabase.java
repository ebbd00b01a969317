/*
 * Reads login data from an existing SQLite file through a helper whose create and upgrade hooks do
 * nothing, so the USER table must already be present. Each query opens the database, reads the
 * first row of USER, closes the cursor and the database, and returns a default value when there is
 * no row.
 */
package com.ralroria.dilemu.user;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>Description:读取本地用户数据库
 */

public class UserDatabase {

    private DatabaseHelper helper;

    public UserDatabase(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * True when USER holds at least one row; how many rows beyond that is not checked.
     */
    public boolean hasUser() {
        boolean hasUser = false;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor result = db.rawQuery("select * from USER", null);
            if (result != null) {
                if (result.moveToFirst()) {
                    hasUser = true;
                }
                result.close();
                db.close();
            } else {
                db.close();
            }
        }
        return hasUser;
    }

    public String getToken() {
        // An empty string is returned when there is no row or the database is not open.
        String token = "";
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor result = db.rawQuery("select * from USER", null);
            if (result != null && result.moveToFirst()) {
                // Reads USER_TOKEN from the first row only.
                token = result.getString(result.getColumnIndex("USER_TOKEN"));
            }
            if (result != null) {
                result.close();
            }
            db.close();
        }
        return token;
    }

    public long getUserId() {
        // -1 marks that no user is stored.
        long userId = -1;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor result = db.rawQuery("select * from USER", null);
            if (result != null && result.moveToFirst()) {
                userId = result.getLong(result.getColumnIndex("_id"));
            }
            if (result != null) {
                result.close();
            }
            db.close();
        }
        return userId;
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        private DatabaseHelper(Context context) {
            // With version 5 and a no-op onUpgrade, opening a file stored at a lower version only
            // raises its version number and leaves its tables as they are.
            super(context, "DiLeMu2.db", null, 5);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
