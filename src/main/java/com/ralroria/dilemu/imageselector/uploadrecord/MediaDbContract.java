/*
 * Holds the names used to build and query the SQLite upload-record table: the table and column
 * names, a five-column projection in the index order listed below, and the database file name and
 * schema version that the helper passes to SQLiteOpenHelper.
 */
package com.ralroria.dilemu.imageselector.uploadrecord;

import android.provider.BaseColumns;

class MediaDbContract {

    /**
     * upload_record:
     * _id                          0
     * media_id                     1
     * timeline_id                  2
     * media_type                   3
     * path                         4
     */
    static class UploadRecordTable implements BaseColumns {
        static final String tableName = "upload_record";
        static final String mediaIdColumn = "media_id";
        static final String timelineIdColumn = "timeline_id";
        static final String pathColumn = "path";
        static final String mediaTypeColumn = "media_type";


        /**
         * Both DAO readers look up columns by name through getColumnIndex, so reordering this
         * array does not change how rows are read.
         */
        static final String[] projection = {
                BaseColumns._ID,
                mediaIdColumn,
                timelineIdColumn,
                mediaTypeColumn,
                pathColumn,
        };
    }

    static final String databaseName = "media.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file, and calls onUpgrade on
     * an existing database when it is raised.
     */
    static final int databaseVersion = 1;
}
