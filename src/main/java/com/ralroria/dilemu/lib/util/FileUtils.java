package com.ralroria.dilemu.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // A mounted state alone is not enough. The storage root must also be writable.
            if (new File(Environment.getExternalStorageDirectory().getPath()).canWrite()) {
                // We can read and write the media
                return true;
            } else {
                // We can only read the media
                return false;
            }
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            //  to know is we can neither read nor write
            return false;
        }
    }

    public static String getAppDirectory() {
        // Folder under the external storage root. Nothing here creates it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Dilemu";
    }

    public static File getCacheFile(Context context) {
        return new File(context.getCacheDir(), "intelli_head");
    }

    /**
     * 文件大小格式化转换，最后保留两位小数
     *
     * @param fileSize 单位是字节
     * @return
     */
    public static String formatFileSize(long fileSize) {
        // The "###.##" format drops trailing zeros: 1536 bytes gives "1.5KB", and 1048576 gives
        // "1MB".
        DecimalFormat df = new DecimalFormat("###.##");
        String fileSizeStr = "";

        // 1024*1024*1024 is 1073741824, which still fits in int, so the int product widens
        // exactly.
        long GB = 1024 * 1024 * 1024; //定义GB的计算常量
        long MB = 1024 * 1024; // 定义MB的计算常量
        long KB = 1024; // 定义KB的计算常量

        if (fileSize >= GB) {//文件大小大于或等于1GB
            float result = fileSize / (float) GB;//将其转换成是GB为单位
            fileSizeStr = df.format(result) + "GB";
        } else if (fileSize >= MB) {//文件大小大于或等于1MB且小于1GB
            float result = fileSize / (float) MB;//将其转换成是MB为单位
            fileSizeStr = df.format(result) + "MB";
        } else if (fileSize >= KB) {//文件大小大于或等于1KB且小于1MB
            float result = fileSize / (float) KB;//将其转换成是KB为单位
            fileSizeStr = df.format(result) + "KB";
        } else {//文件大小小于1KB
            // Below 1 KB the byte count is printed whole. Negative sizes also land here, for
            // example -5 gives "-5B".
            fileSizeStr = String.valueOf((int) fileSize) + "B";
        }
        return fileSizeStr;
    }

    /**
     * 复制文件
     *
     * @param src
     * @param des
     * @return
     */
    public static boolean copyFile(String src, String des) {
        try {
            File srcFile = new File(src);
            // A missing source returns false without touching des.
            if (!srcFile.exists()) {
                return false;
            }
            // An existing destination file is truncated and overwritten.
            try (InputStream instream = new FileInputStream(src);
                 FileOutputStream outstream = new FileOutputStream(des)) {
                byte[] buff = new byte[1444];
                int length = 0;
                while ((length = instream.read(buff)) != -1) {
                    outstream.write(buff, 0, length);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
