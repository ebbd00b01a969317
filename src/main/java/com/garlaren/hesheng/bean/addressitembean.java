package com.garlaren.hesheng.bean;

import java.io.Serializable;

/**
 * One delivery address. area is the district, whose parent chain leads to city and province.
 * def "1" marks the default address. Serializable because it travels in Intent extras.
 */
public class addressitembean implements Serializable {

    private adderareabean area;
    private String area_info;
    private String def;
    private String id;
    private String mobile;
    private String trueName;

    public adderareabean getArea() {
        return area;
    }

    public String getArea_info() {
        return area_info;
    }

    public String getDef() {
        return def;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTrueName() {
        return trueName;
    }
}
