/*
 * Turns a past timestamp into a short relative label. Same-day times become seconds, half-minute,
 * minutes or hours ago, or today plus HH:mm. Earlier times become yesterday plus HH:mm, whole days
 * ago within a week, or a month-day or full date. formatRelativeTime makes the choice, the private
 * helpers convert a millisecond or second difference into coarser units, and the calendar tests
 * come from DateUtils.
 */
package com.ralroria.dilemu.lib.util;

import java.util.Calendar;

/**
 * Description: 时间日期处理
 */
public class TimeUtils {

    /**
     * Seconds per minute.
     */
    private static final long SECONDS_PER_MINUTE = 60;

    /**
     * Seconds per hour.
     */
    private static final long SECONDS_PER_HOUR = 3600;

    /**
     * Seconds per day.
     */
    private static final long SECONDS_PER_DAY = 86400;

    /**
     * Seconds per week.
     */
    private static final long SECONDS_PER_WEEK = 604800;

    /**
     * Seconds per year.
     */
    private static final long SECONDS_PER_YEAR = 31536000;

    /**
     * Seconds per half_minute.
     */
    private static final long SECONDS_HALF_MINUTE = 30;

    /**
     * Text pieces joined to the numbers or times picked by formatRelativeTime: the AGO labels
     * follow a count, and LABEL_TODAY and LABEL_YESTERDAY come before an HH:mm time.
     */
    private static final String LABEL_LESS_THAN_15_SECONDS = "\u521a\u521a";
    private static final String LABEL_SECONDS_AGO = "\u79d2\u524d";
    private static final String LABEL_HALF_MINUTE_AGO = "\u534a\u5206\u949f\u524d";
    private static final String LABEL_MINUTES_AGO = "\u5206\u949f\u524d";
    private static final String LABEL_HOURS_AGO = "\u5c0f\u65f6\u524d";
    private static final String LABEL_TODAY = "\u4eca\u5929";
    private static final String LABEL_YESTERDAY = "\u6628\u5929";
    private static final String LABEL_DAYS_AGO = "\u5929\u524d";


    public static String formatRelativeTime(final long timeMillis) {
        final long currentMillis = System.currentTimeMillis();
        // Elapsed time is truncated to whole seconds, so 14999 ms counts as 14 and still gets the
        // under-15 label.
        long durationSeconds = toSeconds(currentMillis - timeMillis);
        // The calendar day, not elapsed time alone, picks the branch: a stamp two hours ago but
        // before midnight takes the else branch.
        boolean isToday = DateUtils.isToday(timeMillis);
        if (isToday) {
            //今天之内
            if (durationSeconds < 15) {
                return LABEL_LESS_THAN_15_SECONDS;
            } else if (durationSeconds >= 15 && durationSeconds < SECONDS_HALF_MINUTE) {
                // Between 15 and 29 seconds the count itself is shown, e.g. 20 followed by
                // LABEL_SECONDS_AGO.
                return durationSeconds + LABEL_SECONDS_AGO;
            } else if (durationSeconds >= SECONDS_HALF_MINUTE && durationSeconds < SECONDS_PER_MINUTE) {
                // All of 30 to 59 seconds collapse into one label.
                return LABEL_HALF_MINUTE_AGO;
            } else if (durationSeconds >= SECONDS_PER_MINUTE && durationSeconds < SECONDS_PER_HOUR) {
                //显示分钟
                return toMinutes(durationSeconds) + LABEL_MINUTES_AGO;
            } else {
                // From one hour on, hours are kept as a float so the 3-hour limit is exact: 10800
                // s gives 3.0 and is shown as a count, while 10801 s switches to today plus HH:mm.
                float hours = toHours(durationSeconds);
                //显示小时，且小于3小时
                if (hours <= 3) {
                    // The cast drops the fraction, so 9000 s (2.5 h) shows as 2.
                    return (int) hours + LABEL_HOURS_AGO;
                } else {
                    //显示今天+小时:分钟
                    return LABEL_TODAY + DateUtils.format(timeMillis, "HH:mm");
                }
            }

        } else {
            //当天剩多少秒
            Calendar cd = Calendar.getInstance();
            cd.setTimeInMillis(timeMillis);
            // Moving the calendar to 23:59:59 of the timestamp's own day yields surplus, the time
            // left in that day after the timestamp.
            cd.set(Calendar.HOUR_OF_DAY, 23);
            cd.set(Calendar.MINUTE, 59);
            cd.set(Calendar.SECOND, 59);
            long surplus = cd.getTimeInMillis() - timeMillis;
            long surplusSeconds = toSeconds(surplus);
            // Anything under one day plus that remainder, meaning before the end of the following
            // day, is labelled yesterday: a 22:00 stamp seen at 10:00 next day gives 43200 < 86400
            // + 7199. Past that but under 604800 s, whole days are shown, so 3 days 5 hours gives
            // 3.
            if (durationSeconds < SECONDS_PER_DAY + surplusSeconds) {
                //"昨天" + 小时:分钟
                return LABEL_YESTERDAY + DateUtils.format(timeMillis, "HH:mm");
            } else if (durationSeconds >= SECONDS_PER_DAY + surplusSeconds && durationSeconds < SECONDS_PER_WEEK) {
                //7天之内： x天前
                return toDays(durationSeconds) + LABEL_DAYS_AGO;
            } else {
                //本年:  月-日
                //不是本年：年-月-日
                boolean isThisYear = DateUtils.isSameYear(timeMillis, System.currentTimeMillis());
                // Beyond a week the year decides the format: MM-dd within the current year,
                // yyyy-MM-dd otherwise.
                if(isThisYear){
                    return DateUtils.format(timeMillis, "MM-dd");
                }else{
                    return DateUtils.format(timeMillis, "yyyy-MM-dd");
                }
            }
        }
    }

    /**
     * Integer division drops the milliseconds.
     */
    private static long toSeconds(long diff) {
        return diff / 1000;
    }

    private static long toMinutes(long seconds) {
        return seconds / SECONDS_PER_MINUTE;
    }

    /**
     * Divides by 60 twice, seconds to minutes to hours, keeping the fraction.
     */
    private static float toHours(long seconds) {
        return seconds / (float) SECONDS_PER_MINUTE / (float) SECONDS_PER_MINUTE;
    }

    /**
     * Divides by 60, 60 and 24 with truncation: 190800 s (2 days 5 h) gives 2.
     */
    private static long toDays(long seconds) {
        return seconds / SECONDS_PER_MINUTE / SECONDS_PER_MINUTE / 24;
    }

}
