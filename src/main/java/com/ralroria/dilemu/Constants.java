package com.ralroria.dilemu;

public class Constants {

    /**
     * Type codes of the timeline items the server sends (HttpTimeline.type). Types 5 and 6 and the
     * month header 20 are only assigned on the device by TimelineAdapter.
     */
    public static class TimelineType {
        public static final int DAILY_PHOTO = 0;
        public static final int GROWTH_RECORD = 1;
        public static final int USER_PHOTO = 2;
        public static final int USER_VIDEO = 3;
        public static final int CHILD_MEMORABILIA = 4;

        public static boolean isSupported(int type) {
            return type >= DAILY_PHOTO && type <= CHILD_MEMORABILIA;
        }
    }
}
