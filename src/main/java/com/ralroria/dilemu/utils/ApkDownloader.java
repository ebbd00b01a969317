/*
 * Downloads an APK through the system DownloadManager and opens the package installer on it once
 * the download completes. startDownload enqueues the request, keeps its id and the manager, and
 * registers downloadReceiver for the download-complete broadcast. The receiver calls
 * queryDownloadStatus, which looks up that one id and, on success, calls installDownloadedApk;
 * that method turns the manager's Uri into a file path through resolveFilePath. release must
 * follow startDownload, since it unregisters the receiver and clears the manager, after which
 * status queries return STATUS_FAILED.
 */
package com.ralroria.dilemu.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ralroria.dilemu.lib.log.Logger;

import java.io.File;

public class ApkDownloader {

    /**
     * Id returned by enqueue; every query filters on it, so any download-complete broadcast is
     * answered with this download's own status.
     */
    private long downloadId;
    private DownloadManager downloadManager;
    private Context context;

    public ApkDownloader(Context context) {
        this.context = context;
    }

    public void startDownload(String url, String name) {
        Logger.withCallerInfo("url:" + url + ",name:" + name);

        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedOverRoaming(false);

        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("正在下载 " + name);
        request.setVisibleInDownloadsUi(true);
        // The name is used both in the notification title and as the file name inside the public
        // Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);

        // Registered after enqueue so that the completion broadcast reaches queryDownloadStatus;
        // release unregisters it.
        context.registerReceiver(downloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public int queryDownloadStatus() {
        // This default is returned when the manager is null (before startDownload or after
        // release), the cursor is null or no row matches; none of these paths shows the failure
        // toast.
        int ret = DownloadManager.STATUS_FAILED;
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            if (c != null) {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    ret = c.getInt(columnIndex);

                    // Paused, pending and running statuses are returned with no side effect;
                    // success installs at once and failure shows a short toast.
                    switch (ret) {

                        case DownloadManager.STATUS_PAUSED:
                        case DownloadManager.STATUS_PENDING:
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            installDownloadedApk();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                            break;
                    }

                }
                c.close();
            }
        }
        return ret;
    }

    public void installDownloadedApk() {
        if (downloadManager != null) {

            // Null when the id is unknown or the download did not succeed; resolveFilePath then
            // returns null, new File(null) throws NullPointerException, and the catch below logs
            // it.
            Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
            try {
                String apkFilePath = resolveFilePath(context, uri);

                Logger.withCallerInfo(apkFilePath);

                File file = new File(apkFilePath);

                if (file.exists()) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // Needed because the context given to the constructor need not be an Activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }

            } catch (Exception e) {
                Logger.withCallerInfo(e.getMessage());
            }
        }
    }

    /**
     * A Uri with no scheme or the file scheme yields its path part, a content Uri is queried for
     * its _data column, and any other scheme, a missing row or a missing column yields null.
     */
    private String resolveFilePath(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            //获取uri的协议
            String scheme = uri.getScheme();
            if (scheme == null) {//uri没有协议，拿到的是一个文件路径
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                //file协议，"file:///storage/emulated/0/..."
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                //content协议，从_data列读取文件路径
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Precondition: startDownload has run, since downloadManager is used here without a null
     * check. True when the manager still holds a row for downloadId.
     */
    public boolean hasDownloadRecord() {
        boolean exist = false;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            exist = c.moveToFirst();
            c.close();
        }
        return exist;


    }

    public void release() {
        if (context != null) {
            context.unregisterReceiver(downloadReceiver);
        }
        downloadManager = null;
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
        }
    };
}
