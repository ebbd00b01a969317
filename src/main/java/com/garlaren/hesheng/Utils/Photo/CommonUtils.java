package com.garlaren.hesheng.Utils.Photo;

import com.ralroria.dilemu.utils.StoragePaths;

import java.io.File;

/**
 * Where camera photos are saved: the app's image directory, created when missing.
 */
public class CommonUtils {

    public static String getPhotoSavePath() {
        String path = StoragePaths.getImageDirPath();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }
}
