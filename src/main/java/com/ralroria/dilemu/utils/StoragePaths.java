/*
 * Builds the app's directory paths under the external storage root and saves an HTTP response body
 * into a file there. All directories hang off a DiLeMu folder: image, with avatar and original
 * below it, and download. The getters only build strings and create nothing, while
 * saveResponseToFile creates the directory and file as needed.
 */
package com.ralroria.dilemu.utils;

import android.os.Environment;

import com.ralroria.dilemu.lib.log.Logger;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StoragePaths {

    private static final String APP_DIR_NAME = "DiLeMu";
    private static final String IMAGE_DIR_RELATIVE_PATH = APP_DIR_NAME + "/image";

    private static final String AVATAR_DIR_RELATIVE_PATH = IMAGE_DIR_RELATIVE_PATH + "/avatar";
    private static final String ORIGINAL_DIR_RELATIVE_PATH = IMAGE_DIR_RELATIVE_PATH + "/original";
    private static final String DOWNLOAD_DIR_NAME = "download";


    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getAppDirPath() {
        return getExternalStoragePath() + "/" + APP_DIR_NAME;
    }

    public static String getImageDirPath() {
        return getExternalStoragePath() + "/" + IMAGE_DIR_RELATIVE_PATH;
    }

    public static String getAvatarDirPath() {
        return getExternalStoragePath() + "/" + AVATAR_DIR_RELATIVE_PATH;
    }

    public static String getOriginalDirPath() {
        return getExternalStoragePath() + "/" + ORIGINAL_DIR_RELATIVE_PATH;
    }

    public static String getDownloadDirPath() {
        return getAppDirPath() + "/" + DOWNLOAD_DIR_NAME;
    }

    /**
     * Returns dir/fileName when the whole body was written, or null when the directory or file
     * cannot be created or any IOException occurs. An existing file is overwritten from the start,
     * since FileOutputStream truncates it.
     */
    public static String saveResponseToFile(String dir, String fileName, ResponseBody body) {

        String desFile = dir + "/" + fileName;

        try {
            File file = new File(dir);
            if (file.exists() || file.mkdirs()) {
                file = new File(desFile);
                if (file.exists() || file.createNewFile()) {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                        byte[] buf = new byte[4096];

                        inputStream = body.byteStream();
                        outputStream = new FileOutputStream(file);

                        int len;
                        while ((len = inputStream.read(buf)) != -1) {
                            outputStream.write(buf, 0, len);
                        }
                        outputStream.flush();
                    } catch (IOException e) {
                        Logger.withCallerInfo(e.getMessage());
                        return null;
                    } finally {
                        // This finally also runs after the inner catch returns null. An
                        // IOException from close escapes into the outer catch, so the method
                        // returns null even after a complete copy.
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (IOException e) {
            Logger.withCallerInfo(e.getMessage());
            return null;
        }

        return desFile;
    }
}
