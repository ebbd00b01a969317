package com.garlaren.hesheng.bean;

/**
 * One value of a specification. type is an int, so a missing key reads as 0.
 */
public class propertiesbean {

    private String id;
    private int type;
    private String value;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
