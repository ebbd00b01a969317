/*
 * Reads the details and thumbnail of one video from the Android MediaStore by its row id.
 * getVideoInfo queries the external video collection for file path, size and resolution and packs
 * them into a VideoInfo. getVideoThumbnail asks MediaStore for the small thumbnail of the same id.
 */
package com.ralroria.dilemu.dao;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.model.VideoInfo;

public class VideoQuery {
    public static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static VideoInfo getVideoInfo(Context context, long videoId) {

        VideoInfo info = null;
        String[] projections = {MediaStore.Video.Media.DATA
                , MediaStore.Video.Media.SIZE
                , MediaStore.Video.Media.RESOLUTION
        };
        // The id is placed directly into the selection text, so the query matches the row with
        // that _ID in the external video table.
        String selection = MediaStore.Video.Media._ID + "=" + videoId;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(VIDEO_URI, projections, selection, null, null);
        // Returns null when the query yields no cursor or no row; the cursor is closed on both the
        // found and not-found paths.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                String resolutions = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

                info = new VideoInfo();
                info.videoId=videoId;
                info.videoPath=videoPath;
                info.size=size;

                try {
                    // A resolution such as "1920x1080" gives width 1920 and height 1080; a null or
                    // malformed value leaves width and height unset without failing the call.
                    String[] resolutionArray = resolutions.split("x");
                    Logger.debug("resolutions:"+resolutions);
                    if (resolutionArray.length == 2) {

                        info.width=Integer.valueOf(resolutionArray[0]);
                        info.height=Integer.valueOf(resolutionArray[1]);
                    }
                }catch (Exception e){
                    //do nothing
                }

                cursor.close();
            } else {
                cursor.close();
            }
        }
        return info;
    }


    public static Bitmap getVideoThumbnail(Context context, long videoId) {
        Bitmap result = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        ContentResolver cr = context.getContentResolver();

        // MINI_KIND requests the smaller thumbnail size; the result is null when MediaStore cannot
        // supply one.
        result = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId
                , MediaStore.Video.Thumbnails.MINI_KIND
                , options);
        return result;
    }
}
