package com.garlaren.hesheng.bean;

/**
 * The points of one sign-in day, as text.
 */
public class signDaysListbean {

    private String num;

    public String getNum() {
        return num;
    }
}
