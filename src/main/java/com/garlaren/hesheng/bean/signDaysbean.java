package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * Sign-in state from signList.htm. signDays is an int; the JSON key of the flag is isSign, as
 * in useraccountbean, and reads false when absent. list holds the points of the seven days.
 */
public class signDaysbean {

    private String avatarUrl;
    private String integral;
    private boolean isSign;
    private List<signDaysListbean> list;
    private int signDays;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getIntegral() {
        return integral;
    }

    public boolean isSign() {
        return isSign;
    }

    public List<signDaysListbean> getList() {
        return list;
    }

    public int getSignDays() {
        return signDays;
    }
}
