package com.garlaren.hesheng.bean;

import java.util.List;

/**
 * One specification of a goods (for example colour) with the values that can be chosen.
 */
public class lsSpecificationsbean {

    private String name;
    private List<propertiesbean> properties;

    public String getName() {
        return name;
    }

    public List<propertiesbean> getProperties() {
        return properties;
    }
}
