/*
 * Stores and reads records of media items in the upload_record table, mapping each row to a
 * MediaItem and back. Every method that touches the database is static synchronized, so they
 * serialize on the class lock. Each one gets the database from the shared helper, runs one query
 * or insert, then closes the cursor and the database in finally. Failures are printed and
 * swallowed, and the method returns its default: false, an empty or partly filled list, or null.
 * insert checks exists first, so rows added through it never share a media_id.
 */
package com.ralroria.dilemu.imageselector.uploadrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralroria.dilemu.imageselector.MediaItem;
import com.ralroria.dilemu.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadRecordDao {


    /**
     * Returns true when at least one row has this media_id, and false when none does or the query
     * throws.
     */
    public static synchronized boolean exists(Context context, long mediaId) {
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        boolean exists = false;
        Cursor cursor = null;

        try {
            // mediaId is a long, so concatenation yields a bare number in the clause, e.g.
            // media_id=42.
            String selection = MediaDbContract.UploadRecordTable.mediaIdColumn + "=" + mediaId;
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,  // 空时查所有列
                    selection,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // The database is closed after every call, and the next call asks the helper for it
            // again.
            db.close();
        }
        return exists;
    }


    /**
     * Returns every stored record in whatever order SQLite yields, since no ORDER BY is given. If
     * an exception occurs mid-scan, the rows read so far are still returned.
     */
    public static synchronized List<MediaItem> getAll(Context context) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,
                    null,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );
            // Returning here still runs the finally block, so the database is closed on this path
            // too.
            if (cursor == null) {
                return items;
            }

            // moveToFirst is false for an empty table, leaving the list empty.
            if (cursor.moveToFirst()) {
                do {
                    MediaItem item = new MediaItem();
                    item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaIdColumn));
                    item.timelineId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.timelineIdColumn));
                    item.path = cursor.getString(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.pathColumn));
                    // Only media_type 1 maps to video; any other stored value reads back as an
                    // image.
                    item.video = cursor.getInt(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaTypeColumn)) == 1;
                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return items;
    }

    /**
     * Uses the same row mapping as getAll, limited to rows whose media_type is 0, the value insert
     * writes for non-video items.
     */
    public static synchronized List<MediaItem> getImages(Context context) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            String selection = MediaDbContract.UploadRecordTable.mediaTypeColumn + "=0";
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,
                    selection,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );
            if (cursor == null) {
                return items;
            }

            if (cursor.moveToFirst()) {
                do {
                    MediaItem item = new MediaItem();
                    item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaIdColumn));
                    item.timelineId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.timelineIdColumn));
                    item.path = cursor.getString(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.pathColumn));
                    item.video = cursor.getInt(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaTypeColumn)) == 1;
                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return items;
    }

    /**
     * Counterpart of getImages for media_type 1, so each returned item has video set to true.
     */
    public static synchronized List<MediaItem> getVideos(Context context) {
        List<MediaItem> items = new ArrayList<MediaItem>();
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            String selection = MediaDbContract.UploadRecordTable.mediaTypeColumn + "=1";
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,
                    selection,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );
            if (cursor == null) {
                return items;
            }

            if (cursor.moveToFirst()) {
                do {
                    MediaItem item = new MediaItem();
                    item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaIdColumn));
                    item.timelineId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.timelineIdColumn));
                    item.path = cursor.getString(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.pathColumn));
                    item.video = cursor.getInt(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaTypeColumn)) == 1;
                    items.add(item);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return items;
    }

    /**
     * Scans a list that is already loaded, such as one from getAll, without opening the database,
     * and stops at the first match. An empty list yields false.
     */
    public static boolean containsMediaId(long mediaId, List<MediaItem> items) {
        boolean contains = false;

        for (MediaItem item : items) {
            if (item.mediaId == mediaId) {
                contains = true;
                break;
            }
        }
        return contains;
    }


    /**
     * Adds one record unless a row with the same media_id already exists, so inserting the same
     * item twice leaves a single row. The call to exists re-enters the class lock already held
     * here, which Java allows. As a result, no other DAO call can run between the check and the
     * insert.
     */
    public static synchronized void insert(Context context, MediaItem item) {
        Logger.debug();
        if (exists(context, item.mediaId)) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaDbContract.UploadRecordTable.mediaIdColumn, item.mediaId);
        values.put(MediaDbContract.UploadRecordTable.timelineIdColumn, item.timelineId);
        values.put(MediaDbContract.UploadRecordTable.pathColumn, item.path);
        // The boolean is stored as 1 or 0, the values that getImages and getVideos filter on.
        values.put(MediaDbContract.UploadRecordTable.mediaTypeColumn, item.video ? 1 : 0);

        // exists has already closed the database, so a fresh writable handle is requested here.
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getWritableDatabase();

        try {
            long rowId = db.insert(MediaDbContract.UploadRecordTable.tableName, null, values);
            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so that case is logged with the media id.
            if (rowId == -1) {
                Logger.withCallerInfo("upload fail:id=" + item.mediaId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    @SuppressWarnings("unused")
    public static synchronized MediaItem findByMediaId(Context context, long mediaId) {
        MediaItem item = null;
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            String selection = MediaDbContract.UploadRecordTable.mediaIdColumn + "=" + mediaId;
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,  // 空时查所有列
                    selection,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );

            if (cursor == null) {
                    return null;
            }

            if (cursor.moveToFirst()) {
                do {
                    item = new MediaItem();
                    item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaIdColumn));
                    item.timelineId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.timelineIdColumn));
                    item.path = cursor.getString(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.pathColumn));
                    item.video = cursor.getInt(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaTypeColumn)) == 1;
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return item;
    }

    /**
     * Looks up a record by timeline_id, which insert does not deduplicate. With several matches
     * the last row read is returned, and null means no match or a failed query.
     */
    public static synchronized MediaItem findByTimelineId(Context context, long timelineId) {
        MediaItem item = null;
        SQLiteDatabase db = MediaDbHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = null;
        try {
            String selection = MediaDbContract.UploadRecordTable.timelineIdColumn + "=" + timelineId;
            cursor = db.query(MediaDbContract.UploadRecordTable.tableName,
                    MediaDbContract.UploadRecordTable.projection,  // 空时查所有列
                    selection,         // WHERE
                    null,          // WHERE 中占位符
                    null,     // SELECT GROUP BY
                    null,      // SELECT HAVING
                    null       // ORDER BY
            );
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToFirst()) {
                do {
                    item = new MediaItem();
                    item.mediaId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaIdColumn));
                    item.timelineId = cursor.getLong(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.timelineIdColumn));
                    item.path = cursor.getString(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.pathColumn));
                    item.video = cursor.getInt(cursor.getColumnIndex(MediaDbContract.UploadRecordTable.mediaTypeColumn)) == 1;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return item;
    }


}
