/*
 * Maps the four preset milestone descriptions to their event drawables and tells whether a
 * description is one of them. The constants are the exact texts compared, so any text meant to
 * match elsewhere must be identical character for character.
 */
package com.ralroria.dilemu.timeline.memorabilia;

import android.text.TextUtils;

import com.ralroria.dilemu.R;

public class MemorabiliaEventImages {
    public static final String FIRST_CALL_MOM = "第一次叫妈妈";
    public static final String WALKING_STARTED = "我会走路了";
    public static final String ONE_YEAR_OLD = "今天我1岁啦";
    public static final String TEETH_APPEARED = "小牙小牙冒出来";

    public static int getEventImageRes(String description) {
        // Null, empty or unmatched descriptions keep this default, since the switch has no default
        // branch.
        int res = R.drawable.ic_events_default;
        // TextUtils.isEmpty also covers null, which a String switch would otherwise reject with a
        // NullPointerException.
        if (!TextUtils.isEmpty(description)) {
            switch (description) {
                case FIRST_CALL_MOM:
                    res = R.drawable.ic_events_1;
                    break;
                case WALKING_STARTED:
                    res = R.drawable.ic_events_2;
                    break;
                case ONE_YEAR_OLD:
                    res = R.drawable.ic_events_3;
                    break;
                case TEETH_APPEARED:
                    res = R.drawable.ic_events_4;
                    break;
            }
        }
        return res;
    }

    public static boolean isKnownEvent(String customDescription) {
        return customDescription.equals(FIRST_CALL_MOM) || customDescription.equals(WALKING_STARTED)
                || customDescription.equals(ONE_YEAR_OLD) || customDescription.equals(TEETH_APPEARED);
    }
}
