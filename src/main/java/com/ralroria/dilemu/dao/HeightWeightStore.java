/*
 * Loads growth reference tables for height and weight from a bundled JSON asset into the HWeight
 * table once, then classifies a child's measurement against the row closest in age. Rows carry a
 * type: 0 and 1 hold boy heights and weights, 2 and 3 hold girl heights and weights. The lookups
 * pick type 2 or 3 when gender is 2, and 0 or 1 for any other gender. Each row holds a median and
 * three deviation bounds on each side, which classifyLevel turns into one of the STATUS_
 * constants. Each child's own height and weight live in preferences keyed by child id, not in the
 * database.
 */
package com.ralroria.dilemu.dao;

import android.content.Context;

import com.ralroria.dilemu.data.enity.HWeightResult;
import com.ralroria.dilemu.gen.DaoSession;
import com.ralroria.dilemu.gen.HWeightDao;
import com.ralroria.dilemu.lib.log.Logger;
import com.ralroria.dilemu.lib.util.PreferenceUtils;
import com.ralroria.dilemu.model.HWeight;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class HeightWeightStore {

    /**
     * Levels run from STATUS_SEVERE (0) up to STATUS_EXCESSIVE (6) in ascending band order, with
     * -1 when no standard applies.
     */
    public static final int STATUS_UNDEFINED = -1;
    public static final int STATUS_SEVERE = 0;
    public static final int STATUS_LOW = 1;
    public static final int STATUS_LOW_NORMAL = 2;
    public static final int STATUS_NORMAL = 3;
    public static final int STATUS_HIGH_NORMAL = 4;
    public static final int STATUS_HIGH = 5;
    public static final int STATUS_EXCESSIVE = 6;


    private static final String HEIGHT_KEY_PREFIX = "child_height_";
    private static final String WEIGHT_KEY_PREFIX = "child_weight_";


    public static void importStandards(Context context) {

        int size = 0;
        // A failed count leaves size at 0, so the import is still attempted.
        try {
            size = getHWeightDao().loadAll().size();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
        // The import happens only while the table is empty, so the standards are inserted once and
        // not duplicated by later calls.
        if (size <= 0) {
            String hwInfoJson = readStandardsAsset(context);
            if (hwInfoJson == null) {
                Logger.error("cannot read hweight info");
                return;
            } else {
                Type type = new com.google.gson.reflect.TypeToken<HWeightResult>() {
                }.getType();
                HWeightResult hWeightResult = new com.google.gson.GsonBuilder().create().fromJson(hwInfoJson, type);

                saveStandards(hWeightResult);
                Logger.debug("save over.");
            }
        }
    }

    private static String readStandardsAsset(Context context) {

        String result = null;
        try (InputStream in = context.getResources().getAssets().open("height_weight.txt");
             InputStreamReader streamReader = new InputStreamReader(in);
             BufferedReader br = new BufferedReader(streamReader)) {
            String line;
            // Lines are joined with no separator between them; an IOException is printed and null
            // is returned, which importStandards treats as failure.
            StringBuilder builder = new StringBuilder("");

            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();


        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static void saveStandards(HWeightResult hWeightInfo) {


        // The type written before each batch is the value that the load and find methods filter
        // on.
        for (HWeightResult.HWeightInfo boyHeight : hWeightInfo.boyHeights) {
            HWeight weight = new HWeight();
            weight.setType(0);
            fillStandard(weight, boyHeight);
            weight.insert();
        }

        for (HWeightResult.HWeightInfo boyWeight : hWeightInfo.boyWeights) {
            HWeight weight = new HWeight();
            weight.setType(1);

            fillStandard(weight, boyWeight);
            weight.insert();
        }

        for (HWeightResult.HWeightInfo girlHeight : hWeightInfo.girlHeights) {
            HWeight weight = new HWeight();
            weight.setType(2);

            fillStandard(weight, girlHeight);
            weight.insert();
        }

        for (HWeightResult.HWeightInfo girlWeight : hWeightInfo.girlWeights) {
            HWeight weight = new HWeight();
            weight.setType(3);

            fillStandard(weight, girlWeight);
            weight.insert();
        }
    }

    private static void fillStandard(HWeight weight, HWeightResult.HWeightInfo info) {
        weight.setAge(info.age);
        weight.setSubSd3(info.subSD3);
        weight.setSubSd2(info.subSD2);
        weight.setSubSd1(info.subSD1);
        weight.setSd0(info.SD0);
        weight.setAddSd1(info.addSD1);
        weight.setAddSd2(info.addSD2);
        weight.setAddSd3(info.addSD3);

    }


    public static void saveChildHeight(Context context,long childId, float height) {
        // A zero value is not stored, so any earlier value stays, and the getters' 0.0 default
        // also covers a child with nothing saved.
        if (height != 0)
            PreferenceUtils.putValue(context, HEIGHT_KEY_PREFIX + childId, height);
    }

    public static void saveChildWeight(Context context, long childId, float weight) {
        if (weight != 0)
            PreferenceUtils.putValue(context, WEIGHT_KEY_PREFIX + childId, weight);

    }

    public static float getChildHeight(Context context, long childId) {
        return PreferenceUtils.getValue(context, HEIGHT_KEY_PREFIX + childId, 0.0f).floatValue();
    }

    public static float getChildWeight(Context context, long childId) {
        return PreferenceUtils.getValue(context, WEIGHT_KEY_PREFIX + childId, 0.0f).floatValue();
    }

    private static HWeightDao getHWeightDao() {
        DaoSession daoSession = DaoManager.getInstance().getDaoSession();
        return daoSession.getHWeightDao();
    }

    public static List<HWeight> loadHeightStandards(int gender) {
        int type = 0;
        if (gender == 2) {
            type = 2;
        }
        return getHWeightDao().queryBuilder().where(HWeightDao.Properties.type.eq(type)).list();
    }

    // Returns the entry whose AGE*30 lies closest to the given age.
    public static HWeight findHeightStandard(int gender, int age) {
        int type = 0;
        if (gender == 2) {
            type = 2;
        }
        // Orders by the distance between AGE*30 and age and keeps one row; for example age 95
        // against rows with AGE 3 and 4 gives distances 5 and 25, so the AGE 3 row is chosen.
        return getHWeightDao().queryBuilder().where(HWeightDao.Properties.type.eq(type)).orderRaw("abs(AGE*30-" + age + ")").limit(1).unique();
    }

    public static List<HWeight> loadWeightStandards(int gender) {
        int type = 1;
        if (gender == 2) {
            type = 3;
        }
        return getHWeightDao().queryBuilder().where(HWeightDao.Properties.type.eq(type)).list();

    }

    // Returns the entry whose AGE*30 lies closest to the given age.
    public static HWeight findWeightStandard(int gender, int age) {
        int type = 1;
        if (gender == 2) {
            type = 3;
        }
        return getHWeightDao().queryBuilder().where(HWeightDao.Properties.type.eq(type)).orderRaw("abs(AGE*30-" + age + ")").limit(1).unique();
    }

    public static int getHeightLevel(int gender, int age, float value) {
        HWeight heightStandard = findHeightStandard(gender, age);
        // STATUS_UNDEFINED when no standard row exists.
        return heightStandard == null ? STATUS_UNDEFINED : classifyLevel(heightStandard, value);
    }

    public static int getWeightLevel(int gender, int age, float value) {
        HWeight weightStandard = findWeightStandard(gender, age);
        return weightStandard == null ? STATUS_UNDEFINED : classifyLevel(weightStandard, value);
    }

    // Places the value into one of the standard-deviation bands of the standard, as a STATUS_ constant.
    private static int classifyLevel(HWeight standard, float value) {
        int level = STATUS_UNDEFINED;
        if (standard != null) {

            // Lower bounds of the upper bands and upper bounds of the lower bands are inclusive:
            // with subSd2 85, subSd1 90, addSd1 100 and addSd2 105, a value of 100 is
            // STATUS_HIGH_NORMAL, 95 is STATUS_NORMAL and exactly 90 is STATUS_LOW_NORMAL. A NaN
            // value fails every test and stays STATUS_UNDEFINED.
            if (value < standard.getAddSd1() && value > standard.getSubSd1())
                level = STATUS_NORMAL;
            else if (value < standard.getAddSd2() && value >= standard.getAddSd1())
                level = STATUS_HIGH_NORMAL;
            else if (value < standard.getAddSd3() && value >= standard.getAddSd2())
                level = STATUS_HIGH;
            else if (value >= standard.getAddSd3())
                level = STATUS_EXCESSIVE;
            else if (value > standard.getSubSd2() && value <= standard.getSubSd1())
                level = STATUS_LOW_NORMAL;
            else if (value > standard.getSubSd3() && value <= standard.getSubSd2())
                level = STATUS_LOW;
            else if (value <= standard.getSubSd3())
                level = STATUS_SEVERE;

        }

        return level;
    }

}
