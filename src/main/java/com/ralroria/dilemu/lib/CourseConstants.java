package com.ralroria.dilemu.lib;

/**
 * Course types and booking hours of the booking screens. Course types are 1-based, in the order
 * of the book_course_types array; bookable hours run from 9 to 19, and index 0 of both hour
 * arrays is hour 9.
 */
public class CourseConstants {

    public static final int COURSE_TUOBAN = 1;
    public static final int COURSE_SWIM_OVER_NINE_MONTHS = 2;
    public static final int COURSE_SWIM_UNDER_NINE_MONTHS = 3;

    /** Daycare is booked by the day, so its bookings carry no hour. */
    public static final int COURSE_TYPE_NO_HOUR = COURSE_TUOBAN;

    public static final String[] HOUR_LABELS = {
            "9:00", "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00"
    };

    public static final String[] BOOK_HOUR_TEXTS = {
            "9:00-10:00", "10:00-11:00", "11:00-12:00", "12:00-13:00", "13:00-14:00", "14:00-15:00",
            "15:00-16:00", "16:00-17:00", "17:00-18:00", "18:00-19:00", "19:00-20:00"
    };
}
