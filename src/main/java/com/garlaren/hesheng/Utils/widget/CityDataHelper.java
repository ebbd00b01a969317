/*
 * Copies the bundled area database from a stream onto disk and reads its three levels back as
 * model lists. getInstance keeps one helper bound to the application context. copyFile must have
 * written the file before openDataBase can open it read-only. The caller then passes that database
 * to getProvice, to getCityByParentId with a province ID, and to getDistrictById with a city ID.
 * All three go through children, which selects rows by PARENT_ID, so each level's ID is the key
 * for the level below, and folder places relative folder names under the app's data folder.
 */
package com.garlaren.hesheng.Utils.widget;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.garlaren.hesheng.Utils.widget.model.CityModel;
import com.garlaren.hesheng.Utils.widget.model.DistrictModel;
import com.garlaren.hesheng.Utils.widget.model.ProvinceModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled area database (R.raw.address, copied to DATABASES_DIR/DATABASE_NAME): one table
 * area(ID, NAME, PARENT_ID); provinces have PARENT_ID "0", cities the province's ID, districts
 * the city's ID.
 */
public class CityDataHelper {
    public static final String DATABASE_NAME = "address.db";
    /** A relative folder lies in the app's data folder. */
    public static final String DATABASES_DIR = "databases";
    private static final String TAG = "CityDataHelper";

    private static CityDataHelper instance;
    private final Context context;

    private CityDataHelper(Context context) {
        // Holding the application context rather than the caller's lets the single helper outlive
        // the screen that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so two first calls at once cannot build two helpers; later calls ignore their
     * context and return the first helper.
     */
    public static synchronized CityDataHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataHelper(context);
        }
        return instance;
    }

    /** Writes the stream to dir/name (replacing an older copy) and closes it. */
    public void copyFile(InputStream inputStream, String name, String dir) {
        File folder = folder(dir);
        // The result of mkdirs is not checked; if the folder cannot be made, the FileOutputStream
        // below fails with an IOException that the catch handles.
        folder.mkdirs();
        File file = new File(folder, name);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the bytes actually read.
            while ((length = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            Log.e(TAG, "copyFile " + name, e);
            // A partly written copy is removed, so a later openDataBase does not open a truncated
            // database.
            file.delete();
        } finally {
            try {
                // The caller's stream is closed here, on success and on failure alike, so the
                // caller must not use it afterwards.
                inputStream.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public SQLiteDatabase openDataBase() {
        // Nothing here closes the returned database, so the caller owns it and must close it; if
        // the file was never copied the open fails.
        return SQLiteDatabase.openDatabase(new File(folder(DATABASES_DIR), DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public List<ProvinceModel> getProvice(SQLiteDatabase db) {
        List<ProvinceModel> list = new ArrayList<>();
        // Provinces are the rows whose parent id is "0".
        for (String[] row : children(db, "0")) {
            ProvinceModel model = new ProvinceModel();
            model.ID = row[0];
            model.NAME = row[1];
            list.add(model);
        }
        return list;
    }

    public List<CityModel> getCityByParentId(SQLiteDatabase db, String provinceId) {
        List<CityModel> list = new ArrayList<>();
        // An unknown province ID matches no rows and gives an empty list.
        for (String[] row : children(db, provinceId)) {
            CityModel model = new CityModel();
            model.ID = row[0];
            model.NAME = row[1];
            list.add(model);
        }
        return list;
    }

    public List<DistrictModel> getDistrictById(SQLiteDatabase db, String cityId) {
        List<DistrictModel> list = new ArrayList<>();
        for (String[] row : children(db, cityId)) {
            DistrictModel model = new DistrictModel();
            model.ID = row[0];
            model.NAME = row[1];
            list.add(model);
        }
        return list;
    }

    /** {ID, NAME} of the areas under parentId, in ID order. */
    private List<String[]> children(SQLiteDatabase db, String parentId) {
        List<String[]> rows = new ArrayList<>();
        // The ? placeholder binds parentId as an argument instead of splicing it into the SQL
        // text.
        Cursor cursor = db.rawQuery("SELECT ID, NAME FROM area WHERE PARENT_ID = ? ORDER BY ID", new String[]{parentId});
        try {
            while (cursor.moveToNext()) {
                rows.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } finally {
            // Closing in finally frees the cursor even if reading a row throws.
            cursor.close();
        }
        return rows;
    }

    private File folder(String dir) {
        File folder = new File(dir);
        // For example "databases" becomes dataDir/databases, while an absolute path such as
        // "/data/x" is used as given.
        return folder.isAbsolute() ? folder : new File(context.getApplicationInfo().dataDir, dir);
    }
}
