package com.garlaren.hesheng.Tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具
 * Server times arrive either as "yyyy-MM-dd HH:mm:ss" or as a Unix timestamp ("0" = not yet).
 */
public class MyTimeUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" (pull-to-refresh "last updated" label). */
    public static String getStringDate() {
        return new SimpleDateFormat(FULL).format(new Date());
    }

    /** 当前时间 as milliseconds, taken from getStringDate (whole seconds). */
    public static long getStringToDate() {
        Date date = formatDate(getStringDate());
        return date == null ? System.currentTimeMillis() : date.getTime();
    }

    /** 时间 → "yyyy-MM-dd HH:mm:ss"; "" for null or empty. */
    public static String getnormalStrTime(String time) {
        return normalize(time, FULL);
    }

    /** 时间 → "yyyy-MM-dd" (no time of day); "" for null or empty. */
    public static String getnormalStrTimewu(String time) {
        return normalize(time, "yyyy-MM-dd");
    }

    /** "yyyy-MM-dd HH:mm:ss" → Date, null if it does not parse. */
    public static Date formatDate(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FULL).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Date → "HH:mm" (flash-sale session "10:00-12:00场"). */
    public static String formatShortDate(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("HH:mm").format(date);
    }

    private static String normalize(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        time = time.trim();
        Date date;
        if (time.matches("\\d+")) {
            long value = Long.parseLong(time);
            // 10 digits or fewer: seconds; longer: milliseconds.
            date = new Date(time.length() <= 10 ? value * 1000 : value);
        } else {
            date = formatDate(time);
        }
        return date == null ? time : new SimpleDateFormat(pattern).format(date);
    }
}
