package com.garlaren.hesheng.bean;

import java.io.Serializable;

/**
 * The province at the end of an address's area chain. Serializable, being held inside
 * addressitembean.
 */
public class adressparentitembean implements Serializable {

    private String areaName;

    public String getAreaName() {
        return areaName;
    }
}
