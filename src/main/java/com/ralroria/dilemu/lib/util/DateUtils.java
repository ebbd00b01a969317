package com.ralroria.dilemu.lib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Description: 日期格式化和解析。时间都是毫秒，pattern是SimpleDateFormat的格式
 */
public class DateUtils {

    /**
     * Format of birthdays and other plain dates kept as text; parseDate reads the same format.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String BIRTHDAY_PATTERN = "yyyy年MM月dd日";
    /**
     * Also used in log file names, so it holds no ':' or ' '.
     */
    private static final String CURRENT_TIME_PATTERN = "yyyy-MM-dd_HH-mm-ss";

    /**
     * In the default time zone: format(0, "yyyy-MM-dd") is 1970-01-01 in Beijing.
     */
    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String formatTime(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    public static String formatDate(long timeMillis, String pattern) {
        return format(timeMillis, pattern);
    }

    public static String formatDate(long timeMillis) {
        return format(timeMillis, DATE_PATTERN);
    }

    public static String formatDateTime(long timeMillis) {
        return format(timeMillis, DATE_TIME_PATTERN);
    }

    /**
     * A length of time, not a moment: formatted in UTC, so 75000 with "mm:ss" is 01:15 in every
     * time zone.
     */
    public static String formatDuration(long durationMillis, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(durationMillis));
    }

    public static String getCurrentTime() {
        return format(System.currentTimeMillis(), CURRENT_TIME_PATTERN);
    }

    /**
     * Reads a "yyyy-MM-dd" date as the start of that day; 0 for empty or unreadable text.
     */
    public static long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Month of the year, 1 to 12.
     */
    public static int getMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static boolean isToday(long timeMillis) {
        return isSameDay(timeMillis, System.currentTimeMillis());
    }

    public static boolean isSameYear(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    private static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return isSameYear(time1, time2) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A "yyyy-MM-dd" birthday shown as "yyyy年MM月dd日"; text that is no such date is returned as
     * it is.
     */
    public static String formatBirthday(String birthday) {
        long time = parseDate(birthday);
        return time == 0 ? (birthday == null ? "" : birthday) : formatBirthday(time);
    }

    public static String formatBirthday(long timeMillis) {
        return format(timeMillis, BIRTHDAY_PATTERN);
    }

    /**
     * Age today from a "yyyy-MM-dd" birthday: "2岁3个月", "2岁", "5个月12天" or "20天"; "" when the
     * birthday cannot be read.
     */
    public static String formatAge(String birthday) {
        long time = parseDate(birthday);
        if (time == 0) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int months = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        int days = now.get(Calendar.DAY_OF_MONTH) - birth.get(Calendar.DAY_OF_MONTH);
        if (days < 0) {
            // Borrow the length of the month before this one: born on 03-20, today 05-10 is
            // 1 month and 20 days (April has 30).
            months--;
            Calendar lastMonth = (Calendar) now.clone();
            lastMonth.add(Calendar.MONTH, -1);
            days += lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        if (months < 0) {
            years--;
            months += 12;
        }
        if (years > 0) {
            return months > 0 ? years + "岁" + months + "个月" : years + "岁";
        }
        if (months > 0) {
            return days > 0 ? months + "个月" + days + "天" : months + "个月";
        }
        return Math.max(days, 0) + "天";
    }
}
