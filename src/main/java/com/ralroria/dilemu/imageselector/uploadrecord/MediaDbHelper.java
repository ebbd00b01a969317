/*
 * Opens the media database through SQLiteOpenHelper and builds the upload_record table from the
 * contract's names the first time the file is created. One lazily created instance, bound to the
 * application context, is handed to every caller of getInstance.
 */
package com.ralroria.dilemu.imageselector.uploadrecord;

import android.provider.BaseColumns;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MediaDbHelper extends SQLiteOpenHelper {


    private static MediaDbHelper instance = null;

    public static MediaDbHelper getInstance(Context context) {
        // The DAO reaches this only from its static synchronized methods, so those calls create
        // and read the instance one at a time.
        if (instance == null) {
            // The application context is kept so that the long-lived singleton holds no reference
            // to the activity or service that first asked for it.
            instance = new MediaDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private MediaDbHelper(Context context) {
        super(context, MediaDbContract.databaseName, null, MediaDbContract.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements on its own; media_type holds 1 for video and 0 otherwise, as written
        // by the DAO's insert.
        db.execSQL("CREATE TABLE " + MediaDbContract.UploadRecordTable.tableName + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaDbContract.UploadRecordTable.mediaIdColumn + " INTEGER, "
                + MediaDbContract.UploadRecordTable.timelineIdColumn + " INTEGER, "
                + MediaDbContract.UploadRecordTable.mediaTypeColumn + " INTEGER, "
                + MediaDbContract.UploadRecordTable.pathColumn + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
